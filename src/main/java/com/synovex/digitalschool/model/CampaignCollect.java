/*
 * Wraps one Campaign in field activity; with no setter, only reflective deserialization fills it.
 */
package com.synovex.digitalschool.model;

/**
 * Collected campaign.
 */
public class CampaignCollect
{
	private Campaign activity;

	public Campaign getActivity()
	{
		return activity;
	}

}
