/*
 * Mutable holder for the parameters of one feedback submission, filled through setters with no
 * checks. Contact details can be given as a plain contact string or as a nested ContactInfo, and
 * the source is one of three FeedbackSourceEnum values.
 */
package com.netease.nr.biz.fb;

/**
 * {@link FeedBackParamsBean}
 * <p>
 * 问题反馈相关参数bean
 */
public class FeedBackParamsBean {

    /**
     * Each constant carries an int code in mType: NEW is 1, REPORT is 2 and REPLY is 3.
     */
    public enum FeedbackSourceEnum {NEW(1), REPORT(2), REPLY(3);
        public int mType;
        FeedbackSourceEnum(int type) {
            mType = type;
        }
    }
    private String title;
    private String content;
    private String contact;
    private int type;
    private String imageUrl;
    private String version;
    private String extra;
    /**
     * Stays null until setSource is called and is not derived from type.
     */
    private FeedbackSourceEnum source;
    /**
     * Stays null until setContactInfo is called and is independent of the contact string.
     */
    private ContactInfo contactInfo;
    private String logId;
    private String tagCode;



    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public FeedbackSourceEnum getSource() {
        return source;
    }

    public void setSource(FeedbackSourceEnum source) {
        this.source = source;
    }
    
    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Static nested holder for six optional contact strings, each with a plain getter and setter
     * and no validation.
     */
    public static class ContactInfo {
        private String nickname;
        private String phone;
        private String email;
        private String company;
        private String department;
        private String address;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
