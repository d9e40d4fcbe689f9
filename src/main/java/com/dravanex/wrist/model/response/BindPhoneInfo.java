package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds a phone number and verification code to the status from BaseResponseData. Either string may
 * be null.
 */
public class BindPhoneInfo extends BaseResponseData {
    /**
     * 手机
     */
    private String phone;
    /**
     * 验证码
     */
    private String verifyCode;

    public BindPhoneInfo() {
    }


    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Sets the bind id this phone uses now (the parser's name for setPhone).
     */
    public void d(String currentBindId) {
        setPhone(currentBindId);
    }

    /**
     * Sets the bind id the band was bound with before, read from the 0x09 0x01 packet after its
     * two header bytes (the parser's name for setVerifyCode). It equals {@link #d}'s value when
     * this phone did the last bind.
     */
    public void e(String previousBindId) {
        setVerifyCode(previousBindId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super writes status first, then phone and verifyCode are written. The constructor below must
     * read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.phone);
        dest.writeString(this.verifyCode);
    }

    protected BindPhoneInfo(Parcel in) {
        // Reads status through the base constructor before the two strings, matching
        // writeToParcel.
        super(in);
        this.phone = in.readString();
        this.verifyCode = in.readString();
    }

    public static final Parcelable.Creator<BindPhoneInfo> CREATOR = new Parcelable.Creator<BindPhoneInfo>() {
        @Override
        public BindPhoneInfo createFromParcel(Parcel source) {
            return new BindPhoneInfo(source);
        }

        @Override
        public BindPhoneInfo[] newArray(int size) {
            return new BindPhoneInfo[size];
        }
    };
}
