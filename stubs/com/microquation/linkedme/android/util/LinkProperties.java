/*
 * Stand-in for LinkedME deep links com.microquation.linkedme.android.util.LinkProperties: the LinkedME
 * SDK and its link service cannot run here, so no link is ever resolved by it. The properties of a
 * deep link, as an Intent carries them (Parcelable) to the screen that handles the link.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Deep-link properties kept in fields and passed between screens as a Parcelable. Setters return
 * this so calls chain, and getTags and getControlParams hand out the held collections themselves.
 */
public class LinkProperties implements Parcelable {

    private String channel;
    private String h5Url;
    private String lmLink;
    private final ArrayList<String> tags = new ArrayList<>();
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public String getChannel() {
        return channel;
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getH5Url() {
        return h5Url;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public String getLMLink() {
        return lmLink;
    }

    public LinkProperties setLMLink(String lmLink) {
        this.lmLink = lmLink;
        return this;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(h5Url);
        dest.writeString(lmLink);
        dest.writeStringList(tags);
        dest.writeInt(controlParams.size());
        for (String key : controlParams.keySet()) {
            dest.writeString(key);
            dest.writeString(controlParams.get(key));
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties properties = new LinkProperties();
            properties.channel = in.readString();
            properties.h5Url = in.readString();
            properties.lmLink = in.readString();
            in.readStringList(properties.tags);
            // createFromParcel must read in exactly the order writeToParcel writes: three strings,
            // the tag list, then a pair count followed by that many key and value strings.
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                properties.controlParams.put(in.readString(), in.readString());
            }
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
