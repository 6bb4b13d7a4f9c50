/*
 * Request body for the idInquiry certification call, carrying name, gender, birthday, phone
 * carrier, phone number and nation. Callers outside the package get it through builder(), whose
 * chained setters collect values; build() then passes them all to the package-private constructor.
 * The public setters can still change an object after it is built. Fields the builder never sets
 * keep Java defaults: null for the strings and 0 for the two ints.
 */
package midevex.com.carepleuser.Network.Account;

public class FindIdCertRequest {
    private String userName;
    /**
     * Sent as an int code; the builder leaves it 0 when not set, which cannot be told apart from
     * an explicit 0.
     */
    private int userGender;
    private String userBirthday;
    private String phoneCorp;
    private String userPhoneNum;
    private int userNation;

    public void setPhoneCorp(String phoneCorp) {
        this.phoneCorp = phoneCorp;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNation(int userNation) {
        this.userNation = userNation;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    /**
     * Builds its text from the getters, so it prints every field, phone number and birthday
     * included.
     */
    @Override
    public String toString() {
        return "FindIdCertRequest(userName=" + this.getUserName() + ", userGender=" + this.getUserGender() + ", userBirthday=" + this.getUserBirthday() + ", phoneCorp=" + this.getPhoneCorp() + ", userPhoneNum=" + this.getUserPhoneNum() + ", userNation=" + this.getUserNation() + ")";
    }

    /**
     * Package-private, so code in other packages has to go through the builder to get an instance.
     */
    FindIdCertRequest(final String userName, final int userGender, final String userBirthday, final String phoneCorp, final String userPhoneNum, final int userNation) {
        this.userName = userName;
        this.userGender = userGender;
        this.userBirthday = userBirthday;
        this.phoneCorp = phoneCorp;
        this.userPhoneNum = userPhoneNum;
        this.userNation = userNation;
    }

    public static FindIdCertRequest.FindIdCertRequestBuilder builder() {
        return new FindIdCertRequest.FindIdCertRequestBuilder();
    }

    public String getUserName() {
        return this.userName;
    }

    public int getUserGender() {
        return this.userGender;
    }

    public String getUserBirthday() {
        return this.userBirthday;
    }

    public String getPhoneCorp() {
        return this.phoneCorp;
    }

    public String getUserPhoneNum() {
        return this.userPhoneNum;
    }

    public int getUserNation() {
        return this.userNation;
    }

    /**
     * Each build() call creates a new request from the builder's current values, and later setter
     * calls on the builder do not affect requests already built.
     */
    public static class FindIdCertRequestBuilder {
        private String userName;
        private int userGender;
        private String userBirthday;
        private String phoneCorp;
        private String userPhoneNum;
        private int userNation;

        /**
         * Package-private, so outside code gets a builder only from FindIdCertRequest.builder().
         */
        FindIdCertRequestBuilder() {
        }

        public FindIdCertRequest.FindIdCertRequestBuilder userName(final String userName) {
            this.userName = userName;
            return this;
        }

        public FindIdCertRequest.FindIdCertRequestBuilder userGender(final int userGender) {
            this.userGender = userGender;
            return this;
        }

        public FindIdCertRequest.FindIdCertRequestBuilder userBirthday(final String userBirthday) {
            this.userBirthday = userBirthday;
            return this;
        }

        public FindIdCertRequest.FindIdCertRequestBuilder phoneCorp(final String phoneCorp) {
            this.phoneCorp = phoneCorp;
            return this;
        }

        public FindIdCertRequest.FindIdCertRequestBuilder userPhoneNum(final String userPhoneNum) {
            this.userPhoneNum = userPhoneNum;
            return this;
        }

        public FindIdCertRequest.FindIdCertRequestBuilder userNation(final int userNation) {
            this.userNation = userNation;
            return this;
        }

        /**
         * No field is checked, so missing values are passed on as null or 0.
         */
        public FindIdCertRequest build() {
            return new FindIdCertRequest(this.userName, this.userGender, this.userBirthday, this.phoneCorp, this.userPhoneNum, this.userNation);
        }

        @Override
        public String toString() {
            return "FindIdCertRequest.FindIdCertRequestBuilder(userName=" + this.userName + ", userGender=" + this.userGender + ", userBirthday=" + this.userBirthday + ", phoneCorp=" + this.phoneCorp + ", userPhoneNum=" + this.userPhoneNum + ", userNation=" + this.userNation + ")";
        }
    }
}
