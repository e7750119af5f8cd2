/*
 * Holds one advertisement read from a JSON object by parse, exposing its title, image, redirect
 * link and advertised app details through plain getters and setters. When the JSON carries a
 * non-empty "udid" value, parse appends a query pair to the show and click links, using that value
 * as the parameter name and MainApplication.IMEI as the value. parse never reads the show or click
 * links or their second variants from the JSON, so the caller must set the show and click links
 * before parse if the pair should extend a real link.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;
import com.telnovel.game.MainApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModel extends BaseModel implements Serializable {
	private String adImageUrl;
	private String adLinkUrl;
	private String adappName;
	private String adappIcon;
	private String adappSize;
	private String adappPackageName;

	/**
	 * Parameter name under which the device IMEI is appended to the show and click links; it is
	 * empty when the JSON has no "udid" key.
	 */
	private String adDeviceIdKey;

	private String adShowLink;

	private String adClickLink;
	private String adClickLink2;
	private String adTitle;
	private String adShowLink2;

	@Override
	public void parse(JSONObject json) throws JSONException {
		setAdTitle(json.optString("ad_title"));
		setAdImageUrl(json.optString("ad_url"));
		setAdLinkUrl(json.optString("redirect_url"));
		setAdappName(json.optString("app_name"));
		setAdappIcon(json.optString("app_icon"));
		setAdappSize(json.optString("app_size"));
		setAdappPackageName(json.optString("bundle_identifer"));
		setAdDeviceIdKey(json.optString("udid"));
		// After optString the key is never null, so the emptiness test decides. Example: the key
		// is "imei", IMEI is "8600" and the show link is "s?a=1", which gives "s?a=1&imei=8600".
		// If the link was never set, string concatenation turns the null into the text "null".
		if (getAdDeviceIdKey() != null && !getAdDeviceIdKey().equals("")) {
			setAdShowLink(getAdShowLink() + "&" + getAdDeviceIdKey() + "="
					+ MainApplication.IMEI);
		}
		// This test repeats independently for the click link. Each parse call appends one more
		// pair, so parsing the same object twice appends the pair twice.
		if (getAdDeviceIdKey() != null && !getAdDeviceIdKey().equals("")) {
			setAdClickLink(getAdClickLink() + "&" + getAdDeviceIdKey() + "="
					+ MainApplication.IMEI);
		}
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public String getAdappName() {
		return adappName;
	}

	public void setAdappName(String adappName) {
		this.adappName = adappName;
	}

	public String getAdappIcon() {
		return adappIcon;
	}

	public void setAdappIcon(String adappIcon) {
		this.adappIcon = adappIcon;
	}

	public String getAdappPackageName() {
		return adappPackageName;
	}

	public void setAdappPackageName(String adappPackageName) {
		this.adappPackageName = adappPackageName;
	}

	public String getAdappSize() {
		return adappSize;
	}

	public void setAdappSize(String adappSize) {
		this.adappSize = adappSize;
	}

	public String getAdShowLink() {
		return adShowLink;
	}

	public void setAdShowLink(String adShowLink) {
		this.adShowLink = adShowLink;
	}

	public String getAdClickLink() {
		return adClickLink;
	}

	public void setAdClickLink(String adClickLink) {
		this.adClickLink = adClickLink;
	}

	public String getAdClickLink2() {
		return adClickLink2;
	}

	public void setAdClickLink2(String adClickLink2) {
		this.adClickLink2 = adClickLink2;
	}

	public String getAdDeviceIdKey() {
		return adDeviceIdKey;
	}

	public void setAdDeviceIdKey(String adDeviceIdKey) {
		this.adDeviceIdKey = adDeviceIdKey;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdShowLink2() {
		return adShowLink2;
	}

	public void setAdShowLink2(String adShowLink2) {
		this.adShowLink2 = adShowLink2;
	}

}
