/*
 * A Gson target for one JSON response: each field takes the value under the key in its
 * @SerializedName, and the nested Advert, Mission and Notice classes take the elements of the
 * advert and mission arrays and the notice object. Every value, even counts and delays such as
 * gold or ls_count, is kept as a string, so callers parse it themselves. The class has only
 * getters, so once Gson has filled an instance, nothing here changes it.
 */
package com.pelnemex.is.gold.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppStartResult {

	@SerializedName("uu_number")
	private String uu_number;
	
	@SerializedName("gold")
	private String gold;

	@SerializedName("friend")
	private String friend;
	
	@SerializedName("token")
	private String token;
	
	/**
	 * The JSON key first is read into first_user; the annotation, not the field name, decides
	 * which key fills the field, so renaming the field is harmless but changing the annotation is
	 * not.
	 */
	@SerializedName("first")
	private String first_user;
	
	@SerializedName("force_update")
	private String force_update;

	/**
	 * The key differs from the field name here too; getForce_update_version returns it.
	 */
	@SerializedName("force_update_app_version")
	private String force_update_version;
	
	@SerializedName("last_app_version")
	private String last_app_version;
	
	@SerializedName("advert_update")
	private String advert_update;
	
	@SerializedName("ls_delay")
	private String ls_delay;
	
	@SerializedName("ls_count")
	private String ls_count;
	
	@SerializedName("use_lockscreen")
	private String use_lockscreen;
	
	@SerializedName("mission_last_time")
	private String mission_last_time;
	
	/**
	 * Initialised to an empty list, so if the response has no advert key, getAdverts returns an
	 * empty list instead of null.
	 */
	@SerializedName("advert")
	private List<Advert> mAdverts = new ArrayList<>();
	
	/**
	 * Like mAdverts, this starts as an empty list that an absent mission key leaves in place.
	 */
	@SerializedName("mission")
	private List<Mission> mMissions = new ArrayList<>();

	/**
	 * The JSON key personal_refer_url fills personalDomainUrl, read through getPersonalDomainUrl.
	 */
	@SerializedName("personal_refer_url")
	private String personalDomainUrl;

	@SerializedName("rco")
	private String rco;

    /**
     * The key operate_kas_posting_btn fills autoPosting; the value stays a raw string.
     */
    @SerializedName("operate_kas_posting_btn")
    private String autoPosting;

	/**
	 * The key package fills packageName, since package is a reserved word and cannot be a Java
	 * field name.
	 */
	@SerializedName("package")
	private String packageName;

	/**
	 * The key recommend_gold fills inviteGold.
	 */
	@SerializedName("recommend_gold")
	private String inviteGold;

	/**
	 * Created with this instance as its enclosing object, because Notice is a non-static inner
	 * class; it stays in place when the response has no notice key.
	 */
	@SerializedName("notice")
    private Notice notice = new Notice();

	/**
	 * The key force_update_ment fills forceUpdateMsg.
	 */
	@SerializedName("force_update_ment")
	private String forceUpdateMsg;

	/**
	 * The keys show_kas_posting, kas_posting_delete_time and kas_ment fill showKasPostingView,
	 * kasPostDeleteDelay and kasMsg, each as a raw string.
	 */
	@SerializedName("show_kas_posting")
	private String showKasPostingView;

	@SerializedName("kas_posting_delete_time")
	private String kasPostDeleteDelay;

	@SerializedName("kas_ment")
	private String kasMsg;

	public String getAdvertUpdate() {
		return advert_update;
	}

	public List<Advert> getAdverts() {
		return mAdverts;
	}

	public String getAutoPosting() {
		return autoPosting;
	}

	public String getFirstUser() {
		return first_user;
	}

	public String getForceUpdateMsg() {
		return forceUpdateMsg;
	}

	public String getForce_update() {
		return force_update;
	}

	public String getForce_update_version() {
		return force_update_version;
	}

	public String getFriend() {
		return friend;
	}

	public String getGold() {
		return gold;
	}

	public String getInviteGold() {
		return inviteGold;
	}

	public String getKasMsg() {
		return kasMsg;
	}

	public String getKasPostDeleteDelay() {
		return kasPostDeleteDelay;
	}

	public String getLast_app_version() {
		return last_app_version;
	}

	public String getLsCount() {
		return ls_count;
	}

	public String getLsDelay() {
		return ls_delay;
	}

	public String getMission_last_time() {
		return mission_last_time;
	}

	public List<Mission> getMissions() {
		return mMissions;
	}

	public Notice getNotice() {
		return notice;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPersonalDomainUrl() {
		return personalDomainUrl;
	}

	public String getRco() {
		return rco;
	}

	public String getShowKasPostingView() {
		return showKasPostingView;
	}

	public String getToken() {
		return token;
	}

	public String getUse_lockscreen() {
		return use_lockscreen;
	}

	public String getUu_number() {
		return uu_number;
	}

	/**
	 * One element of the advert array. Each short JSON key is kept as the raw string under a field
	 * of the same name, and the getters are named after those keys.
	 */
	public class Advert {
		@SerializedName("idx")
		private String idx;

		@SerializedName("tp")
		private String tp;

		@SerializedName("ps")
		private String ps;

		@SerializedName("gi")
		private String gi;

		@SerializedName("de")
		private String de;

		@SerializedName("ae")
		private String ae;

		@SerializedName("an")
		private String an;

		@SerializedName("tt")
		private String tt;

		@SerializedName("link")
		private String link;

		@SerializedName("image")
		private String image;

		public String getAe() {
			return ae;
		}

		public String getAn() {
			return an;
		}

		public String getDe() {
			return de;
		}

		public String getGi() {
			return gi;
		}

		public String getIdx() {
			return idx;
		}

		public String getImage() {
			return image;
		}

		public String getLink() {
			return link;
		}

		public String getPs() {
			return ps;
		}

		public String getTp() {
			return tp;
		}

		public String getTt() {
			return tt;
		}
	}

	/**
	 * One element of the mission array. Each value is stored as the raw string under its short
	 * key, just as in Advert.
	 */
	public class Mission {
		@SerializedName("idx")
		private String idx;

		@SerializedName("da")
		private String da;

		@SerializedName("pv")
		private String pv;

		@SerializedName("tt")
		private String tt;

		@SerializedName("de")
		private String de;

		@SerializedName("g")
		private String g;

		@SerializedName("me")
		private String me;

		@SerializedName("mn")
		private String mn;

		@SerializedName("dl")
		private String dl;

		@SerializedName("image")
		private String image;

		@SerializedName("link")
		private String link;

		public String getDa() {
			return da;
		}

		public String getDe() {
			return de;
		}

		public String getDl() {
			return dl;
		}

		public String getG() {
			return g;
		}

		public String getIdx() {
			return idx;
		}

		public String getImage() {
			return image;
		}

		public String getLink() {
			return link;
		}

		public String getMe() {
			return me;
		}

		public String getMn() {
			return mn;
		}

		public String getPv() {
			return pv;
		}

		public String getTt() {
			return tt;
		}
	}

	/**
	 * The notice object, holding an index and a content string.
	 */
	public class Notice {
		@SerializedName("idx")
		private String idx;

		@SerializedName("content")
		private String content;

		public String getContent() {
			return content;
		}

		public String getIdx() {
			return idx;
		}
	}
}
