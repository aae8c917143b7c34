/*
 * Gson type token capturing List<Navigation>, the parse type for loadNavs responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Navigation;

import java.util.List;

class NavigationListType extends com.google.gson.reflect.TypeToken<List<Navigation>> {

}
