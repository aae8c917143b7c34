/*
 * Gson type token capturing List<Campaign>; loadNavData uses it for activity-type modules.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Campaign;

import java.util.List;

class CampaignNavListType  extends com.google.gson.reflect.TypeToken<List<Campaign>> {

}
