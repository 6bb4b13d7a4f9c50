/*
 * Immutable carrier of the user's login id, name, mobile number and email that can travel in an
 * intent because it is Parcelable. writeToParcel writes the four strings in field order. The
 * Parcel constructor reads them back in that same order through the public constructor, so the two
 * sides must change together.
 */
package midevex.com.carepleuser.Data.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile, passed between the profile and withdrawal screens as an intent extra.
 */
public class Profile implements Parcelable {

    private final String loginId;
    private final String usrNm;
    private final String usrMobiNum;
    private final String usrEmail;

    public Profile(String loginId, String usrNm, String usrMobiNum, String usrEmail) {
        this.loginId = loginId;
        this.usrNm = usrNm;
        this.usrMobiNum = usrMobiNum;
        this.usrEmail = usrEmail;
    }

    protected Profile(Parcel in) {
        // Reads in write order: loginId, usrNm, usrMobiNum, then usrEmail. Reordering only one
        // side would put values into the wrong fields.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(usrNm);
        dest.writeString(usrMobiNum);
        dest.writeString(usrEmail);
    }

    public String getLoginId() {
        return loginId;
    }

    public String getUsrNm() {
        return usrNm;
    }

    public String getUsrMobiNum() {
        return usrMobiNum;
    }

    public String getUsrEmail() {
        return usrEmail;
    }
}
