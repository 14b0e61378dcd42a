/*
 * Accumulates CampaignListEntry items for one province, together with picture and vote counts. The
 * list starts empty, addContent appends in call order, and getContentList returns that live list.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import java.util.ArrayList;

//Province
public class CampaignProvinceEntry {
    int num_pic;
    int num_vote;

    ArrayList<CampaignListEntry> content = new ArrayList<>();

    public int getNum_pic() {
        return num_pic;
    }

    public void setNum_pic(int num_pic) {
        this.num_pic = num_pic;
    }

    public int getNum_vote() {
        return num_vote;
    }

    public void setNum_vote(int num_vote) {
        this.num_vote = num_vote;
    }

    public void addContent(CampaignListEntry c) {
        content.add(c);
    }

    public ArrayList<CampaignListEntry> getContentList() {
        return content;
    }

}
