package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Navigation;

import java.util.List;

class NavigationListType extends com.a.a.c.a<List<Navigation>> {

}
