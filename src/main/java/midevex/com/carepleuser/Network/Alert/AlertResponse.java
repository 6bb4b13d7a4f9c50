package midevex.com.carepleuser.Network.Alert;

/**
 * Holds one notice from the notices list. It defines no equals or hashCode, so two instances
 * compare by identity, unlike the nested classes below, which compare by content.
 */
public class AlertResponse {
    String msgId;
    String usrId;
    String orgId;
    String orgNm;
    String visId;
    String visNm;
    String notiId;
    String notiOccurUsrId;
    /**
     * Kept as a plain String, unlike dataInfoMap and addInfoMap, which bind to the nested classes
     * below. Changing its type changes what the response must carry in that field.
     */
    String notiOccurUsrInfoMap;
    String notiOccurTypeDivCd;
    String notiMsg;
    DataInfoMap dataInfoMap;
    AddInfoMap addInfoMap;
    String notiDtime;
    String notiStatDivCd;

    public void setAddInfoMap(AddInfoMap addInfoMap) {
        this.addInfoMap = addInfoMap;
    }

    public void setDataInfoMap(DataInfoMap dataInfoMap) {
        this.dataInfoMap = dataInfoMap;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotiDtime(String notiDtime) {
        this.notiDtime = notiDtime;
    }

    public void setNotiId(String notiId) {
        this.notiId = notiId;
    }

    public void setNotiMsg(String notiMsg) {
        this.notiMsg = notiMsg;
    }

    public void setNotiOccurTypeDivCd(String notiOccurTypeDivCd) {
        this.notiOccurTypeDivCd = notiOccurTypeDivCd;
    }

    public void setNotiOccurUsrId(String notiOccurUsrId) {
        this.notiOccurUsrId = notiOccurUsrId;
    }

    public void setNotiOccurUsrInfoMap(String notiOccurUsrInfoMap) {
        this.notiOccurUsrInfoMap = notiOccurUsrInfoMap;
    }

    public void setNotiStatDivCd(String notiStatDivCd) {
        this.notiStatDivCd = notiStatDivCd;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgNm(String orgNm) {
        this.orgNm = orgNm;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setVisId(String visId) {
        this.visId = visId;
    }

    public void setVisNm(String visNm) {
        this.visNm = visNm;
    }

    /**
     * The no-argument constructor lets reflection-based mappers create an instance first and fill
     * the fields afterwards.
     */
    public AlertResponse() {
    }

    /**
     * All fifteen values are positional and mostly Strings, so two swapped arguments still compile
     * and land in the wrong fields.
     */
    public AlertResponse(String msgId, String usrId, String orgId, String orgNm, String visId, String visNm, String notiId, String notiOccurUsrId, String notiOccurUsrInfoMap, String notiOccurTypeDivCd, String notiMsg, DataInfoMap dataInfoMap, AddInfoMap addInfoMap, String notiDtime, String notiStatDivCd) {
        this.msgId = msgId;
        this.usrId = usrId;
        this.orgId = orgId;
        this.orgNm = orgNm;
        this.visId = visId;
        this.visNm = visNm;
        this.notiId = notiId;
        this.notiOccurUsrId = notiOccurUsrId;
        this.notiOccurUsrInfoMap = notiOccurUsrInfoMap;
        this.notiOccurTypeDivCd = notiOccurTypeDivCd;
        this.notiMsg = notiMsg;
        this.dataInfoMap = dataInfoMap;
        this.addInfoMap = addInfoMap;
        this.notiDtime = notiDtime;
        this.notiStatDivCd = notiStatDivCd;
    }

    @Override
    public String toString() {
        // Reads every value through its getter. Nested maps print through their own toString, and
        // unset fields print as null.
        return "AlertResponse(msgId=" + this.getMsgId() + ", usrId=" + this.getUsrId() + ", orgId=" + this.getOrgId() + ", orgNm=" + this.getOrgNm() + ", visId=" + this.getVisId() + ", visNm=" + this.getVisNm() + ", notiId=" + this.getNotiId() + ", notiOccurUsrId=" + this.getNotiOccurUsrId() + ", notiOccurUsrInfoMap=" + this.getNotiOccurUsrInfoMap() + ", notiOccurTypeDivCd=" + this.getNotiOccurTypeDivCd() + ", notiMsg=" + this.getNotiMsg() + ", dataInfoMap=" + this.getDataInfoMap() + ", addInfoMap=" + this.getAddInfoMap() + ", notiDtime=" + this.getNotiDtime() + ", notiStatDivCd=" + this.getNotiStatDivCd() + ")";
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getUsrId() {
        return this.usrId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getOrgNm() {
        return this.orgNm;
    }

    public String getVisId() {
        return this.visId;
    }

    public String getVisNm() {
        return this.visNm;
    }

    public String getNotiId() {
        return this.notiId;
    }

    public String getNotiOccurUsrId() {
        return this.notiOccurUsrId;
    }

    public String getNotiOccurUsrInfoMap() {
        return this.notiOccurUsrInfoMap;
    }

    public String getNotiOccurTypeDivCd() {
        return this.notiOccurTypeDivCd;
    }

    public String getNotiMsg() {
        return this.notiMsg;
    }

    public DataInfoMap getDataInfoMap() {
        return this.dataInfoMap;
    }

    public AddInfoMap getAddInfoMap() {
        return this.addInfoMap;
    }

    public String getNotiDtime() {
        return this.notiDtime;
    }

    public String getNotiStatDivCd() {
        return this.notiStatDivCd;
    }

    /**
     * Equality and hash cover all nine fields. A new field has to be added to equals, hashCode and
     * toString together, or equal objects may hash differently.
     */
    public static class AddInfoMap {
        String id;
        String type;
        String dateKey;
        String empNm;
        String pgmNm;
        String msgSendOption;
        StatInfo statInfo;
        /**
         * The field is named isAckRequired, but its accessors are setAckRequired and
         * isAckRequired. A mapper that binds by accessor sees a property called ackRequired. One
         * that binds by field sees isAckRequired.
         */
        boolean isAckRequired;
        String cmsgId;

        /**
         * equals calls this on the other object. A subclass that adds state can override it to
         * refuse equality with a plain AddInfoMap, which keeps equals symmetric.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof AddInfoMap;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof AddInfoMap)) return false;
            AddInfoMap other = (AddInfoMap) o;
            if (!other.canEqual(this)) return false;
            // The primitive flag is compared first. Then each reference field is compared, where
            // two nulls count as equal and a null against a value does not.
            if (this.isAckRequired() != other.isAckRequired()) return false;
            Object this$id = this.getId();
            Object other$id = other.getId();
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
            Object this$type = this.getType();
            Object other$type = other.getType();
            if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
            Object this$dateKey = this.getDateKey();
            Object other$dateKey = other.getDateKey();
            if (this$dateKey == null ? other$dateKey != null : !this$dateKey.equals(other$dateKey))
                return false;
            Object this$empNm = this.getEmpNm();
            Object other$empNm = other.getEmpNm();
            if (this$empNm == null ? other$empNm != null : !this$empNm.equals(other$empNm))
                return false;
            Object this$pgmNm = this.getPgmNm();
            Object other$pgmNm = other.getPgmNm();
            if (this$pgmNm == null ? other$pgmNm != null : !this$pgmNm.equals(other$pgmNm))
                return false;
            Object this$msgSendOption = this.getMsgSendOption();
            Object other$msgSendOption = other.getMsgSendOption();
            if (this$msgSendOption == null ? other$msgSendOption != null : !this$msgSendOption.equals(other$msgSendOption))
                return false;
            Object this$statInfo = this.getStatInfo();
            Object other$statInfo = other.getStatInfo();
            // Delegates to StatInfo.equals, so nested status objects compare by their code and
            // name, not by identity.
            if (this$statInfo == null ? other$statInfo != null : !this$statInfo.equals(other$statInfo))
                return false;
            Object this$cmsgId = this.getCmsgId();
            Object other$cmsgId = other.getCmsgId();
            if (this$cmsgId == null ? other$cmsgId != null : !this$cmsgId.equals(other$cmsgId))
                return false;
            return true;
        }

        public int hashCode() {
            // Each field is folded in as result * 59 + its hash. A null field adds 43. The flag
            // adds 79 when true and 97 when false. Intermediate values may overflow int and wrap,
            // which only changes the hash value, not correctness.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + (this.isAckRequired() ? 79 : 97);
            Object $id = this.getId();
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            Object $type = this.getType();
            result = result * PRIME + ($type == null ? 43 : $type.hashCode());
            Object $dateKey = this.getDateKey();
            result = result * PRIME + ($dateKey == null ? 43 : $dateKey.hashCode());
            Object $empNm = this.getEmpNm();
            result = result * PRIME + ($empNm == null ? 43 : $empNm.hashCode());
            Object $pgmNm = this.getPgmNm();
            result = result * PRIME + ($pgmNm == null ? 43 : $pgmNm.hashCode());
            Object $msgSendOption = this.getMsgSendOption();
            result = result * PRIME + ($msgSendOption == null ? 43 : $msgSendOption.hashCode());
            Object $statInfo = this.getStatInfo();
            result = result * PRIME + ($statInfo == null ? 43 : $statInfo.hashCode());
            Object $cmsgId = this.getCmsgId();
            result = result * PRIME + ($cmsgId == null ? 43 : $cmsgId.hashCode());
            return result;
        }

        public void setAckRequired(boolean ackRequired) {
            this.isAckRequired = ackRequired;
        }

        public void setCmsgId(String cmsgId) {
            this.cmsgId = cmsgId;
        }

        public void setDateKey(String dateKey) {
            this.dateKey = dateKey;
        }

        public void setEmpNm(String empNm) {
            this.empNm = empNm;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMsgSendOption(String msgSendOption) {
            this.msgSendOption = msgSendOption;
        }

        public void setPgmNm(String pgmNm) {
            this.pgmNm = pgmNm;
        }

        public void setStatInfo(StatInfo statInfo) {
            this.statInfo = statInfo;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "AlertResponse.AddInfoMap(id=" + this.getId() + ", type=" + this.getType() + ", dateKey=" + this.getDateKey() + ", empNm=" + this.getEmpNm() + ", pgmNm=" + this.getPgmNm() + ", msgSendOption=" + this.getMsgSendOption() + ", statInfo=" + this.getStatInfo() + ", isAckRequired=" + this.isAckRequired() + ", cmsgId=" + this.getCmsgId() + ")";
        }

        public String getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public String getDateKey() {
            return this.dateKey;
        }

        public String getEmpNm() {
            return this.empNm;
        }

        public String getPgmNm() {
            return this.pgmNm;
        }

        public String getMsgSendOption() {
            return this.msgSendOption;
        }

        public StatInfo getStatInfo() {
            return this.statInfo;
        }

        public boolean isAckRequired() {
            return this.isAckRequired;
        }

        public String getCmsgId() {
            return this.cmsgId;
        }

        /**
         * Pairs a status code with its display name. Both take part in equality and hashing.
         */
        public static class StatInfo {
            String statDivCd;
            String statDivNm;

            /**
             * Same symmetry hook as AddInfoMap.canEqual. A subclass with extra fields overrides
             * it.
             */
            protected boolean canEqual(final Object other) {
                return other instanceof StatInfo;
            }

            public boolean equals(Object o) {
                if (o == this) return true;
                if (!(o instanceof StatInfo)) return false;
                StatInfo other = (StatInfo) o;
                if (!other.canEqual(this)) return false;
                Object this$statDivCd = this.getStatDivCd();
                Object other$statDivCd = other.getStatDivCd();
                if (this$statDivCd == null ? other$statDivCd != null : !this$statDivCd.equals(other$statDivCd))
                    return false;
                Object this$statDivNm = this.getStatDivNm();
                Object other$statDivNm = other.getStatDivNm();
                if (this$statDivNm == null ? other$statDivNm != null : !this$statDivNm.equals(other$statDivNm))
                    return false;
                return true;
            }

            /**
             * Worked example: with both fields null, the first step gives 1 * 59 + 43 = 102. The
             * second gives 102 * 59 + 43 = 6061. Two empty StatInfo objects therefore share hash
             * 6061 and are equal.
             */
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                Object $statDivCd = this.getStatDivCd();
                result = result * PRIME + ($statDivCd == null ? 43 : $statDivCd.hashCode());
                Object $statDivNm = this.getStatDivNm();
                result = result * PRIME + ($statDivNm == null ? 43 : $statDivNm.hashCode());
                return result;
            }

            public void setStatDivCd(String statDivCd) {
                this.statDivCd = statDivCd;
            }

            public void setStatDivNm(String statDivNm) {
                this.statDivNm = statDivNm;
            }

            @Override
            public String toString() {
                return "AlertResponse.AddInfoMap.StatInfo(statDivCd=" + this.getStatDivCd() + ", statDivNm=" + this.getStatDivNm() + ")";
            }

            public String getStatDivCd() {
                return this.statDivCd;
            }

            public String getStatDivNm() {
                return this.statDivNm;
            }
        }
    }

    /**
     * Compared on all five fields. Its orgId and visId are separate from the outer fields with the
     * same names, and nothing in this class keeps them in step.
     */
    public static class DataInfoMap {
        String dataType;
        String orgId;
        String visId;
        String schedId;
        String postId;

        /**
         * Lets a subclass opt out of equality with a plain DataInfoMap, so equals stays symmetric
         * across the hierarchy.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof DataInfoMap;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof DataInfoMap)) return false;
            DataInfoMap other = (DataInfoMap) o;
            // Field checks follow in declaration order. A null matches only another null.
            if (!other.canEqual(this)) return false;
            Object this$dataType = this.getDataType();
            Object other$dataType = other.getDataType();
            if (this$dataType == null ? other$dataType != null : !this$dataType.equals(other$dataType))
                return false;
            Object this$orgId = this.getOrgId();
            Object other$orgId = other.getOrgId();
            if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId))
                return false;
            Object this$visId = this.getVisId();
            Object other$visId = other.getVisId();
            if (this$visId == null ? other$visId != null : !this$visId.equals(other$visId))
                return false;
            Object this$schedId = this.getSchedId();
            Object other$schedId = other.getSchedId();
            if (this$schedId == null ? other$schedId != null : !this$schedId.equals(other$schedId))
                return false;
            Object this$postId = this.getPostId();
            Object other$postId = other.getPostId();
            if (this$postId == null ? other$postId != null : !this$postId.equals(other$postId))
                return false;
            return true;
        }

        /**
         * Hashes exactly the fields equals compares, so equal instances always produce equal
         * hashes. Example: all five null gives 1 * 59 + 43 = 102, then 6061, then 6061 * 59 + 43 =
         * 357642, and so on for the remaining two.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $dataType = this.getDataType();
            result = result * PRIME + ($dataType == null ? 43 : $dataType.hashCode());
            Object $orgId = this.getOrgId();
            result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
            Object $visId = this.getVisId();
            result = result * PRIME + ($visId == null ? 43 : $visId.hashCode());
            Object $schedId = this.getSchedId();
            result = result * PRIME + ($schedId == null ? 43 : $schedId.hashCode());
            Object $postId = this.getPostId();
            result = result * PRIME + ($postId == null ? 43 : $postId.hashCode());
            return result;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setSchedId(String schedId) {
            this.schedId = schedId;
        }

        public void setVisId(String visId) {
            this.visId = visId;
        }

        @Override
        public String toString() {
            return "AlertResponse.DataInfoMap(dataType=" + this.getDataType() + ", orgId=" + this.getOrgId() + ", visId=" + this.getVisId() + ", schedId=" + this.getSchedId() + ", postId=" + this.getPostId() + ")";
        }

        public String getDataType() {
            return this.dataType;
        }

        public String getOrgId() {
            return this.orgId;
        }

        public String getVisId() {
            return this.visId;
        }

        public String getSchedId() {
            return this.schedId;
        }

        public String getPostId() {
            return this.postId;
        }
    }
}
