/*
 * Holds one user's profile as a Gson bean, with nested beans for prizes, VIP data, medals,
 * self-media info, auth badges and blocked users. Most members are plain getters and setters over
 * fields filled by deserialization or by callers. A few accessors derive values instead: the
 * display nickname falls back to the logged-in account data in CommonManager, the VIP type id is
 * read from the nested VIP bean, userType 2 switches both the subscription check and the id
 * lookup, and two reader privileges are kept as string tags inside interestList. Gender is stored
 * as an index and turned to and from text through a string array resource.
 */
package com.netease.newsreader.common.account.bean;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.head.IconData;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.compat.ObjectUtils;
import com.netease.resource.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户个人信息bean
 * 要区分beanstatus
 */
public class BeanProfile implements IGsonBean, IPatchBean {

    /**
     * 用于beanstatus，表示从cache返回profile
     */
    public static final int STATUS_FROM_CACHE = 1;

    /**
     * Kept as a String to match the String type of isMyself, whose default is the empty string
     * rather than this value.
     */
    public static final String IS_MYSELF_YES = "1";

    /**
     * Compared with userType in isSubs. getUserIdOrEname writes the same value 2 as a literal, so
     * the two checks only agree while both stay at 2.
     */
    public static final int IS_SUBS_YES = 2;

    //读首看号标识
    private static final int PROFILE_READ_EXPERT_YES = 1;

    /**
     * Fixed serialization id for this class. The transient marker on beanStatus shows the bean
     * goes through Java-style serialization, and a changed id makes earlier stored forms
     * incompatible.
     */
    static final long serialVersionUID = -1902195968574960017L;
    /**
     * 表示从cache返回profile
     */
    private transient int beanStatus;

    //用户昵称
    private String nick = "";

    // 认证信息
    private String authInfo = "";

    /**
     * Like the other String fields initialised to "", this reads as empty rather than null until a
     * setter or the parser overwrites it.
     */
    private String head = "";

    private String title = "";

    // vip信息
    private String vip = "";

    //生日
    private String birthday = "";
    //职业
    private String career = "";
    //是否自己
    private String isMyself = "";
    /**
     * WeMediaBean is a non-static inner class. Constructing one directly in Java therefore needs
     * an enclosing BeanProfile instance. The field stays null until it is set.
     */
    private WeMediaBean wyhInfo;
    //级别信息
    private int level;
    /**
     * Counters such as this one default to 0 and are only read and written through their accessors
     * here. No range is enforced on them.
     */
    private int margin;
    private int postCount;
    private int point;
    //金币数目
    private int goldcoin;
    //钻石数目android
    private int diamondAndroid;
    private int syncReaderDefaultStatus;

    private int userImproInfoStatus;

    /**
     * Plain counter with no derived logic. Any change to it comes from the parser or
     * setNewFollowerCount.
     */
    private int newFollowerCount;
    private int writePostTotal;
    //收藏数目
    private int favCount;
    //阅读数目
    private int readCount;
    /**
     * <ul>
     *     <li>0-匿名</li>
     *     <li>1-实名</li>
     * </ul>
     */
    private int showNick;

    /**
     * Integer flag with no meaning interpreted in this class. It is only stored and returned.
     */
    private int sign;
    private int notice;
    //被关注数目
    private int followerCount;
    private int recmdDocCount;
    //关注的号的数目
    private int followCount;
    private int feedCount;
    /**
     * List of PrizesBean entries, distinct from the single PrizeBean in prize. It may be null when
     * absent from the data.
     */
    private List<PrizesBean> prizes;
    private PrizeBean prize;
    /**
     * Read by getVipType. When this is null, or its vipType is null, the derived VIP type id is 0.
     */
    private VipInfoBean vipInfo;
    /**
     * Returned by getUserIdOrEname for every userType except 2.
     */
    private String userId = "";

    private int fulfill;

    private int fulComplete;

    /**
     * Auth and incentive badges, held as AuthBean values that also serve as IconData. The list may
     * be null.
     */
    private List<AuthBean> incentiveInfoList;

    /**
     * Compared with PROFILE_READ_EXPERT_YES (1) in isProfileReadExpert. Any other value, including
     * the default 0, reads as false.
     */
    private int publishReaderPrivilige;
    private boolean notifyNewTag;

    //拉黑的用户列表
    private List<DefriendUserBean> defriendUserList;

    //手机绑定状态
    private int bindPhStatus;


    /**
     * Still reachable through getSsnMainAccount and setSsnMainAccount despite the deprecation
     * marker.
     */
    @Deprecated
    private String ssnMainAccount = "";

    //绑定的手机号码
    private String boundMobile = "";

    //顶部背景图
    private String topCover = "";

    /**
     * Value 2 makes isSubs true. It also makes getUserIdOrEname return the dyUserInfo ename
     * instead of userId.
     */
    private int userType;

    /**
     * Source of the ename returned by getUserIdOrEname when userType is 2. If this is null in that
     * case, the method returns "".
     */
    private BeanProfile.DyUserInfo dyUserInfo;

    /**
     * User labels, stored and returned as given. No null replacement is applied.
     */
    private List<UserLabelBean> userLabelList;

    /**
     * Carries a name, digest and url as a nested bean. Since it is an inner class, each instance
     * holds a reference to its enclosing profile.
     */
    public class WeMediaBean implements IGsonBean, IPatchBean{

        static final long serialVersionUID = -3425671505255470357L;
        private String name;
        private String digest;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Single prize entry. Its type and issue details use private nested classes, so code outside
     * BeanProfile can pass those values along but cannot name their types.
     */
    public static class PrizeBean implements IGsonBean, IPatchBean{

        static final long serialVersionUID = -8536989387611990575L;
        private String prizeKey;
        /**
         * 	奖品标题
         */
        private String title;
        /**
         * 奖品类别
         */
        private PrizeTypeBean prizeType;
        /**
         * 奖品的缩略图
         */
        private String image;
        /**
         * getPrizeIssue exposes this value, but PrizeIssueBean is private. Callers outside this
         * file can only hold the result as an Object or a shared interface type.
         */
        private PrizeIssueBean prizeIssue;

        public String getPrizeKey() {
            return prizeKey;
        }

        public void setPrizeKey(String prizeKey) {
            this.prizeKey = prizeKey;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public PrizeTypeBean getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(PrizeTypeBean prizeType) {
            this.prizeType = prizeType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public PrizeIssueBean getPrizeIssue() {
            return prizeIssue;
        }

        public void setPrizeIssue(PrizeIssueBean prizeIssue) {
            this.prizeIssue = prizeIssue;
        }

        /**
         * Has no accessors, so its fields are filled only by reflection-based deserialization. The
         * shown code never reads them.
         */
        private  static class PrizeIssueBean implements IGsonBean, IPatchBean{
            static final long serialVersionUID = 3374430616755869468L;
            private String firstRecordTime;
            private String workingIssueKey;
            private int count;
            private String prizeKey;
            private int exchangedCount;
            private String issueKey;
            private int priority;
            /**
             * 优惠卷
             */
            private String coupon;
            private String state;
            /**
             * 中奖码
             */
            private List<String> codes;
            private int winnerIndex;
            private int goldcoin;
            private int winState;
            /**
             * 中奖码
             */
            private String winnerCode;
            private int remain;
            /**
             * Declared long, unlike the other numeric fields of this bean, so it can hold values
             * beyond the int range.
             */
            private long countdown;
            private int percent;
            private int cost;
            private int issueState;

            private PrizeIssueWinnerBean prizeIssueWinner;
            /**
             * Non-static inner class of PrizeIssueBean. It has only fields and no accessors.
             */
            private class PrizeIssueWinnerBean implements IGsonBean, IPatchBean{
                static final long serialVersionUID = -6663732330571625690L;
                private int state;
                private String issueKey;
                private String ipAddress;
                private String ip;

                //中奖码
                private String winnerCode;
                private String head;
                private String nick;

                private String logistics;

                private int exchangedCount;
                private String publishTime;

            }
        }

        /**
         * Description of a prize category, reached only through PrizeBean.getPrizeType. Its close
         * flag is a String, not a boolean.
         */
        private static class PrizeTypeBean implements IGsonBean, IPatchBean{

            static final long serialVersionUID = 3780417861367516986L;
            private String prizeGroup;
            private String prizeType;
            private String description;
            private String submitType;
            private String close;
        }

    }

    /**
     * Membership details. Dates such as open and close are kept as raw strings and are never
     * parsed here.
     */
    public static class VipInfoBean implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 5319435853814728321L;
        private String id;
        private String passport;
        /**
         * Stored exactly as received. No date format is checked or assumed.
         */
        private String vipOpenDate;
        private String vipCloseDate;
        /**
         * vip类型
         */
        private VipTypeBean vipType;
        /**
         * vip编码
         */
        private String vipCode;
        private String vipBirthday;
        /**
         * vip剩余天数
         */
        private int leaveDay;
        private String focusKey;
        /**
         * vip是否关闭了vip
         */
        private boolean close;
        /**
         * 是否是正式vip
         */
        private boolean formalVip;

        private boolean vipY;
        private boolean vipT;

        /**
         * Only its integer id is read by BeanProfile itself, in getVipType. The other fields are
         * stored for callers.
         */
        public static class VipTypeBean implements IGsonBean, IPatchBean {

            static final long serialVersionUID = -2070817420287455160L;
            private int id;
            private String title;
            private String vipTypeKey;
            /**
             * Monetary amount held as a double. The gold and diamond amounts next to it are ints.
             */
            private double amountMoney;
            private int amountGold;
            private int amountDiamond;
            private String focusKey;
            private double taskDouble;
            private String donateKey;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVipTypeKey() {
                return vipTypeKey;
            }

            public void setVipTypeKey(String vipTypeKey) {
                this.vipTypeKey = vipTypeKey;
            }

            public double getAmountMoney() {
                return amountMoney;
            }

            public void setAmountMoney(double amountMoney) {
                this.amountMoney = amountMoney;
            }

            public int getAmountGold() {
                return amountGold;
            }

            public void setAmountGold(int amountGold) {
                this.amountGold = amountGold;
            }

            public int getAmountDiamond() {
                return amountDiamond;
            }

            public void setAmountDiamond(int amountDiamond) {
                this.amountDiamond = amountDiamond;
            }

            public String getFocusKey() {
                return focusKey;
            }

            public void setFocusKey(String focusKey) {
                this.focusKey = focusKey;
            }

            public double getTaskDouble() {
                return taskDouble;
            }

            public void setTaskDouble(double taskDouble) {
                this.taskDouble = taskDouble;
            }

            public String getDonateKey() {
                return donateKey;
            }

            public void setDonateKey(String donateKey) {
                this.donateKey = donateKey;
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getVipOpenDate() {
            return vipOpenDate;
        }

        public void setVipOpenDate(String vipOpenDate) {
            this.vipOpenDate = vipOpenDate;
        }

        public String getVipCloseDate() {
            return vipCloseDate;
        }

        public void setVipCloseDate(String vipCloseDate) {
            this.vipCloseDate = vipCloseDate;
        }

        public VipTypeBean getVipType() {
            return vipType;
        }

        public void setVipType(VipTypeBean vipType) {
            this.vipType = vipType;
        }

        public String getVipCode() {
            return vipCode;
        }

        public void setVipCode(String vipCode) {
            this.vipCode = vipCode;
        }

        public String getVipBirthday() {
            return vipBirthday;
        }

        public void setVipBirthday(String vipBirthday) {
            this.vipBirthday = vipBirthday;
        }

        public int getLeaveDay() {
            return leaveDay;
        }

        public void setLeaveDay(int leaveDay) {
            this.leaveDay = leaveDay;
        }

        public String getFocusKey() {
            return focusKey;
        }

        public void setFocusKey(String focusKey) {
            this.focusKey = focusKey;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public boolean isFormalVip() {
            return formalVip;
        }

        public void setFormalVip(boolean formalVip) {
            this.formalVip = formalVip;
        }

        public boolean isVipY() {
            return vipY;
        }

        public void setVipY(boolean vipY) {
            this.vipY = vipY;
        }

        public boolean isVipT() {
            return vipT;
        }

        public void setVipT(boolean vipT) {
            this.vipT = vipT;
        }
    }

    /**
     * One entry of the prizes list. Numeric priority and recommend values are stored without
     * interpretation.
     */
    public static class PrizesBean implements IGsonBean, IPatchBean {

        static final long serialVersionUID = -3240421504005137886L;

        private String id;
        private String platform;
        private int priority;
        private String name;
        private int recommend;
        private String exchange;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

    }

    /**
     * Groups the medal list with one medal-wall link. Reached from the profile through
     * medalDetail.
     */
    public static class MedalInfo implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -2864581932129202163L;

        /**
         * 奖牌信息列表
         */
        private List<Medal> incentiveMedalList;
        /**
         * "奖牌墙"Url
         */
        private String medalWallUrl;

        public List<Medal> getIncentiveMedalList() {
            return incentiveMedalList;
        }

        public void setIncentiveMedalList(List<Medal> incentiveMedalList) {
            this.incentiveMedalList = incentiveMedalList;
        }

        public String getMedalWallUrl() {
            return medalWallUrl;
        }

        public void setMedalWallUrl(String medalWallUrl) {
            this.medalWallUrl = medalWallUrl;
        }

        /**
         * One medal with its level data. Both medalPriority and levelPriority are plain ints, and
         * no ordering is applied in this class.
         */
        public static class Medal implements IGsonBean, IPatchBean {
            static final long serialVersionUID = 5630941057920390218L;

            /**
             * 奖牌Id
             */
            private int medalId;
            /**
             * "奖牌"icon地址
             */
            private String icon;
            /**
             * Icon跳转链接
             */
            private String iconHref;
            private int levelId;

            private int levelType;
            /**
             * 奖牌优先级
             */
            private int medalPriority;
            private int levelPriority;
            private String levelName;

            public int getMedalId() {
                return medalId;
            }

            public void setMedalId(int medalId) {
                this.medalId = medalId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconHref() {
                return iconHref;
            }

            public void setIconHref(String iconHref) {
                this.iconHref = iconHref;
            }

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public int getLevelType() {
                return levelType;
            }

            public void setLevelType(int levelType) {
                this.levelType = levelType;
            }

            public int getMedalPriority() {
                return medalPriority;
            }

            public void setMedalPriority(int medalPriority) {
                this.medalPriority = medalPriority;
            }

            public int getLevelPriority() {
                return levelPriority;
            }

            public void setLevelPriority(int levelPriority) {
                this.levelPriority = levelPriority;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }
    }
    /**
     * Identity of this bean rests on ename alone, as equals and hashCode both show. tid,
     * pushSwitch and tdesc never affect equality.
     */
    public static class DyUserInfo implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = 4267620725776457727L;

        private String ename;

        private String tid;
        private int pushSwitch;
        private String tdesc;

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public int getPushSwitch() {
            return pushSwitch;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }

        public String getTdesc() {
            return tdesc;
        }

        public void setTdesc(String tdesc) {
            this.tdesc = tdesc;
        }

        /**
         * Uses getClass rather than instanceof, so a subclass instance never equals a DyUserInfo.
         * For example, two beans with ename "a" and different tid values compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DyUserInfo dyUserInfo = (DyUserInfo) o;

            // Delegates the comparison of the two ename values to ObjectUtils.equalsSafe. No other
            // field takes part.
            return ObjectUtils.equalsSafe(ename, dyUserInfo.ename);
        }

        @Override
        public int hashCode() {
            // Hashes only ename, which keeps equal beans (same ename) in the same hash bucket, as
            // hash-based collections require.
            return ObjectUtils.hashSafe(ename);
        }
    }

    /**
     * Serves as icon data through the IconData overrides of getIconType, getIconHref, getInfo and
     * getUrl. getType is an extra accessor outside that interface.
     */
    public static class AuthBean implements IconData, IGsonBean, IPatchBean {
        private static final long serialVersionUID = -7880482487495729469L;
        private int type;
        private String iconType;
        private String iconHref;
        private String info;
        private String url;

        /**
         * No-argument constructor for reflection-based parsing.
         */
        public AuthBean() {}

        /**
         * Sets only info, url and type. iconType and iconHref stay null until their setters are
         * called.
         */
        public AuthBean(String authInfo, String url, int type) {
            this.info = authInfo;
            this.url = url;
            this.type = type;
        }

        @Override
        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        @Override
        public String getIconHref() {
            return iconHref;
        }

        public void setIconHref(String iconHref) {
            this.iconHref = iconHref;
        }

        @Override
        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * List-item bean for the blocked-user list. It implements IListBean instead of the Gson and
     * patch interfaces used by the other nested beans.
     */
    public static class DefriendUserBean implements IListBean {

        static final long serialVersionUID = -73825755010653988L;

        private String avatar;
        private String defriendCreateTime;
        private String nickName;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDefriendCreateTime() {
            return defriendCreateTime;
        }

        public void setDefriendCreateTime(String defriendCreateTime) {
            this.defriendCreateTime = defriendCreateTime;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A second AuthBean list kept apart from incentiveInfoList. It is only stored and returned.
     */
    private List<AuthBean> fakeCommentIncentiveList;

    /**
     * beanStatus is transient, and Gson skips transient fields by default. A freshly parsed bean
     * therefore has 0 here until a caller sets STATUS_FROM_CACHE (1) to mark a profile loaded from
     * cache.
     */
    public int getBeanStatus() {
        return beanStatus;
    }

    public void setBeanStatus(int beanStatus) {
        this.beanStatus = beanStatus;
    }

    public List<AuthBean> getFakeCommentIncentiveList() {
        return fakeCommentIncentiveList;
    }

    public void setFakeCommentIncentiveList(List<AuthBean> fakeCommentIncentiveList) {
        this.fakeCommentIncentiveList = fakeCommentIncentiveList;
    }

    /**
     * Returns the field declared further down, which starts as "".
     */
    public String getSelfDefineDevice() {
        return selfDefineDevice;
    }

    public void setSelfDefineDevice(String selfDefineDevice) {
        this.selfDefineDevice = selfDefineDevice;
    }

    private String                    selfDefineDevice = "";

    /**
     * 包含读者特权标签
     * */
    private List<String> interestList;

    /**
     * May return null. The permission setters below create the list on first use, but the read
     * checks guard against null instead.
     */
    public List<String> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<String> interestList) {
        this.interestList = interestList;
    }

    /**
     * Medal data for the profile. It stays null unless parsed or set.
     */
    private MedalInfo medalDetail;
    public MedalInfo getMedalDetail() {
        return medalDetail;
    }

    public void setMedalDetail(MedalInfo medalDetail) {
        this.medalDetail = medalDetail;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public DyUserInfo getDyUserInfo() {
        return dyUserInfo;
    }

    public void setDyUserInfo(DyUserInfo dyUserInfo) {
        this.dyUserInfo = dyUserInfo;
    }

    public List<UserLabelBean> getUserLabelList() {
        return userLabelList;
    }

    public void setUserLabelList(List<UserLabelBean> userLabelList) {
        this.userLabelList = userLabelList;
    }

    public int getSyncReaderDefaultStatus() {
        return syncReaderDefaultStatus;
    }

    public void setSyncReaderDefaultStatus(int syncReaderDefaultStatus) {
        this.syncReaderDefaultStatus = syncReaderDefaultStatus;
    }

    public int getUserImproInfoStatus() {
        return userImproInfoStatus;
    }

    public void setUserImproInfoStatus(int userImproInfoStatus) {
        this.userImproInfoStatus = userImproInfoStatus;
    }

    public int getNewFollowerCount() {
        return newFollowerCount;
    }

    public void setNewFollowerCount(int newFollowerCount) {
        this.newFollowerCount = newFollowerCount;
    }

    /**
     * 获取显示的昵称
     * 先取昵称，如果没有则取默认名称
     * @return
     */
    public String getShowNickname(){
        // Uses the long form of the account name in the local-account fallback, since isShort is
        // false.
        return getShowNickname(false);
    }

    /**
     * 获取显示的昵称
     * 先取昵称，如果没有则取默认名称
     *
     * @return
     */
    public String getShowNickname(boolean isShort) {
        // The nick field wins whenever it is non-empty. TextUtils.isEmpty treats null and ""
        // alike, so a null nick also falls through.
        String nickname = getNick();
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            // The fallback reads the login data currently held by the account manager, not any
            // field of this bean.
            String loginType = CommonManager.getInstance().getAccountManager().getData().getLoginType();
            // Only "phone" and "mail" count as local accounts. These two cases format the stored
            // account string.
            if (TextUtils.equals(loginType, "phone") || TextUtils.equals(loginType, "mail")) {
                //本地帐号
                String account = CommonManager.getInstance().getAccountManager().getData().getAccount();
                // isShort matters only here. For example, with an empty nick, loginType "phone"
                // and isShort true, the result is AccountNameUtils.getNameWithoutDomain(account).
                // With isShort false it is getDisplayName(account).
                if (isShort) {
                    return AccountNameUtils.getNameWithoutDomain(account);
                } else {
                    return AccountNameUtils.getDisplayName(account);
                }
            } else if (!TextUtils.isEmpty(loginType)) {
                //sns帐号
                return BundleUtils.getString(SnsShareHelper.getUserInfo(loginType), "nick_name");
            } else {
                // Empty or null login type with an empty nick yields "".
                return "";
            }
        }
    }

    public List<AuthBean> getIncentiveInfoList() {
        return incentiveInfoList;
    }

    public void setIncentiveInfoList(List<AuthBean> incentiveInfoList) {
        this.incentiveInfoList = incentiveInfoList;
    }

    public WeMediaBean getWyhInfo() {
        return wyhInfo;
    }

    public void setWyhInfo(WeMediaBean wyhInfo) {
        this.wyhInfo = wyhInfo;
    }

    public int getFulComplete() {
        return fulComplete;
    }

    public void setFulComplete(int fulComplete) {
        this.fulComplete = fulComplete;
    }

    public int getFulfill() {
        return fulfill;
    }

    public void setFulfill(int fulfill) {
        this.fulfill = fulfill;
    }

    /**
     * Returns the raw stored nick with no fallback. Use getShowNickname for display.
     */
    public String getNick() {
        return nick;
    }


    /**
     * Returns the authType field declared just below. It is independent of isAuth, which looks
     * only at authInfo.
     */
    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * 认证状态
     */
    private int authType;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public int getDiamondAndroid() {
        return diamondAndroid;
    }

    public void setDiamondAndroid(int diamondAndroid) {
        this.diamondAndroid = diamondAndroid;
    }

    /**
     * Raw VIP marker string. isVip tests only whether it is non-empty.
     */
    public String getVip() { return vip; }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Id of the VIP type, 0 without VIP info.
     */
    public int getVipType() {
        // Chains two null checks before reading the id. For example, with vipInfo present but its
        // vipType null, the result is 0, the same as a missing vipInfo.
        return vipInfo != null && vipInfo.getVipType() != null ? vipInfo.getVipType().getId() : 0;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * 是否订阅号
     *
     * @return
     */
    public boolean isSubs() {
        // True only when userType equals 2. Every other value, including the default 0, gives
        // false.
        return (IS_SUBS_YES == userType);
    }

    /**
     * 是否具有Vip
     *
     * @return
     */
    public boolean isVip() {
        // Based on the vip string alone. A populated vipInfo with an empty vip string still
        // reports false.
        return !TextUtils.isEmpty(getVip());
    }

    public boolean isAuth() {
        // True when authInfo is non-empty, regardless of authType.
        return !TextUtils.isEmpty(getAuthInfo());
    }

    /**
     * 是否匿名用户
     *
     * @return
     */
    public boolean isAnonymous() {
        // Only showNick 0 counts as anonymous. Since the field defaults to 0, an unset profile
        // reads as anonymous, and any non-zero value reads as named.
        return getShowNick() == 0;
    }

    public void setAnonymous(boolean anonymous) {
        // Maps the boolean onto the 0 and 1 values that getShowNick reports.
        setShowNick(anonymous ? 0 : 1);
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getWritePostTotal() {
        return writePostTotal;
    }

    public void setWritePostTotal(int writePostTotal) {
        this.writePostTotal = writePostTotal;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getIsMyself() {
        return isMyself;
    }

    public void setIsMyself(String isMyself) {
        this.isMyself = isMyself;
    }

    public int getShowNick() {
        return showNick;
    }

    public void setShowNick(int showNick) {
        this.showNick = showNick;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public void setPrize(PrizeBean prize) {
        this.prize = prize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFollowerCount() { return followerCount;  }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getRecmdDocCount() {
        return recmdDocCount;
    }

    public void setRecmdDocCount(int recmdDocCount) {
        this.recmdDocCount = recmdDocCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public List<PrizesBean> getPrizes() { return prizes; }

    public void setPrizes(List<PrizesBean> prizes) { this.prizes = prizes; }

    public boolean getNotifyNewTag() {
        return notifyNewTag;
    }

    public void setNotifyNewTag(boolean notifyNewTag) {
        this.notifyNewTag = notifyNewTag;
    }

    public List<DefriendUserBean> getDefriendUserList() {
        return defriendUserList;
    }

    public void setDefriendUserList(List<DefriendUserBean> defriendUserList) {
        this.defriendUserList = defriendUserList;
    }

    public int getPublishReaderPrivilige() {
        return publishReaderPrivilige;
    }

    public void setPublishReaderPrivilige(int publishReaderPrivilige) {
        this.publishReaderPrivilige = publishReaderPrivilige;
    }

    /** 1：已绑定 */
    public int getBindPhStatus() {
        // Raw status. isBindPhone treats only the value 1 as bound.
        return bindPhStatus;
    }

    public void setBindPhStatus(int bindPhStatus) {
        this.bindPhStatus = bindPhStatus;
    }

    public String getSsnMainAccount() {
        return ssnMainAccount;
    }

    public void setSsnMainAccount(String ssnMainAccount) {
        this.ssnMainAccount = ssnMainAccount;
    }

    public String getBoundMobile() {
        return boundMobile;
    }

    public void setBoundMobile(String boundMobile) {
        this.boundMobile = boundMobile;
    }

    public String getTopCover() {
        return topCover;
    }

    public void setTopCover(String topCover) {
        this.topCover = topCover;
    }

    public String getUserIdOrEname(){
        // With userType 2, returns dyUserInfo's ename, or "" when dyUserInfo is null. Otherwise
        // returns userId. For example, userType 2 with ename "x" gives "x", and userType 0 with
        // userId "u1" gives "u1".
        return getUserType() == 2 ? getDyUserInfo() != null ? getDyUserInfo().getEname():"" : getUserId();
    }

    /**
     * 设置绑定手机状态
     *
     * @param isBindPh
     */
    public void setBindPhoneStatus(boolean isBindPh){
        // Writes 1 for bound and 0 for unbound, the same encoding isBindPhone reads back.
        this.bindPhStatus = isBindPh? 1:0;
    }

    /**
     * 是否绑定手机
     */
    public boolean isBindPhone(){
        // Any value other than exactly 1 counts as not bound.
        return (bindPhStatus ==1);
    }

    /**
     * 是否首阅看号
     *
     * @return
     */
    public boolean isProfileReadExpert() {
        // Compares publishReaderPrivilige with PROFILE_READ_EXPERT_YES (1).
        return getPublishReaderPrivilige() == PROFILE_READ_EXPERT_YES;
    }

    /**
     * 获取性别对应的文字
     * @return 性别文字
     */
    public String getGenderString() {
        // The string array is loaded on every call. The resource needs at least two entries.
        String[] mGenders = CoreContext.getContext().getResources().getStringArray(ResourceIds.array.biz_pc_setting_sex);
        // Gender 0 maps to the first entry. Every other stored value, not just 1, maps to the
        // second.
        return getGender()==0?mGenders[0]:mGenders[1];
    }

    /**
     * 由性别文字设置性别的值，未匹配时取1
     * @param gender 性别文字
     */
    public void setGenderString(String gender) {
        // Reads the same array that getGenderString uses, so the text round-trips through the
        // index.
        String[] mGenders = CoreContext.getContext().getResources().getStringArray(ResourceIds.array.biz_pc_setting_sex);
        int issGenderN = 1;
        // Gets the position of the exact text in the array. For example, text equal to the first
        // entry gives 0, and text equal to the third entry, if present, would give 2.
        int issGender =Arrays.asList(mGenders).indexOf(gender);
        if(issGender==-1){
            // Unmatched text, including null when no entry is null, falls back to 1.
            // getGenderString then shows the second entry for it.
            issGender = issGenderN;
        }
        setGender(issGender);
    }

    public boolean hasNineTopPermission() {
        // Null-safe check for the "nineTop" tag. A null or empty interestList reports no
        // permission.
        return CollectionUtils.isNotEmpty(getInterestList()) && getInterestList().contains(READER_PRIVILEGE_SUPPORT_TAG);
    }

    public boolean hasSmallTailPermission() {
        // Same check as hasNineTopPermission, applied to the "commentTail" tag.
        return CollectionUtils.isNotEmpty(getInterestList()) && getInterestList().contains(READER_PRIVILEGE_COMMENT_TAG);
    }

    public void setNineTopPermission(boolean enable) {
        // Creates the list on first use, so a later add works when parsing left interestList null.
        if (getInterestList() == null) {
            setInterestList(new ArrayList<String>());
        }
        if (enable) {
            // The contains check keeps the tag from being added twice when this is enabled
            // repeatedly.
            if (!getInterestList().contains(READER_PRIVILEGE_SUPPORT_TAG)) {
                getInterestList().add(READER_PRIVILEGE_SUPPORT_TAG);
            }
        } else {
            // List.remove(Object) drops only the first matching entry. A duplicate tag that
            // arrived from parsed data would keep has-checks true after disabling once.
            getInterestList().remove(READER_PRIVILEGE_SUPPORT_TAG);
        }
    }

    public void setSmallTailPermission(boolean enable) {
        // Same lazy list creation as setNineTopPermission. Either setter can be the first to run.
        if (getInterestList() == null) {
            setInterestList(new ArrayList<String>());
        }
        if (enable) {
            // Prevents duplicate "commentTail" entries on repeated enabling.
            if (!getInterestList().contains(READER_PRIVILEGE_COMMENT_TAG)) {
                getInterestList().add(READER_PRIVILEGE_COMMENT_TAG);
            }
        } else {
            // Removes a single occurrence of the tag. This is a no-op when the tag is absent.
            getInterestList().remove(READER_PRIVILEGE_COMMENT_TAG);
        }
    }

    /**
     * Tag stored in interestList to mark the "nineTop" privilege. It is used by
     * hasNineTopPermission and setNineTopPermission.
     */
    public final static String READER_PRIVILEGE_SUPPORT_TAG = "nineTop";
    /**
     * Tag stored in interestList to mark the comment-tail privilege. It is used by
     * hasSmallTailPermission and setSmallTailPermission.
     */
    public final static String READER_PRIVILEGE_COMMENT_TAG = "commentTail";
}
