/*
 * Holds the absolute endpoint addresses the app calls, most formed by joining the HOST root with a
 * path under index.php/Cgi/. Every field is static final and initialised with a string constant
 * expression, so the compiler copies each value into the classes that read it. After changing HOST
 * or any path, those callers must be recompiled too, or they keep the old address. Field names
 * carry only a number, so the Javadoc above each field is what identifies its endpoint.
 */
package com.selvadex.Constants;

/**
 * 这是一个服务地址的类，以后无论是升级服务器，还是添加新的APP升级地址，都要到这里来修改。<br>
 * 在这里的所有字段都要写成大写的，单词和单词之间用 下划线_ 来分割<br>
 * 这样就好区分开哪些是已经改过的地址，哪些还是测试服务器上的地址。<br>
 * 不过每一行一定要把服务器的地址 和 功能描述都要写到。 <br>
 */

//正式环境
public class URL {
    /**
     * HOST ends in a slash and every path joined to it starts without one, which gives exactly one
     * separator between root and path. COMMON_PATH_36, COMMON_PATH_37 and COMMON_PATH_43 are
     * written out in full without HOST, so changing HOST leaves those three addresses as they are.
     * COMMON_PATH_13, COMMON_PATH_19, COMMON_PATH_34, COMMON_PATH_45 and COMMON_PATH_50 end in a
     * slash, so a value appended to them becomes a new path segment with no extra separator.
     * COMMON_PATH_25 already carries a query string, so any further parameter must be joined with
     * & rather than ?.
     */
    public static final String HOST = "https://app.company.example/";

    /**
     * 广告首页
     */
    public static final String COMMON_PATH_1 = HOST + "index.php/Cgi/Index/banner";

    /**
     * 专家列表
     */
    public static final String COMMON_PATH_2 = HOST + "index.php/Cgi/Expert/getExpertList";

    /**
     * 新闻列表
     */
    public static final String COMMON_PATH_3 = HOST + "index.php/Cgi/News/getNewsList";

    /**
     * 获取新闻类型
     */
    public static final String COMMON_PATH_4 = HOST + "index.php/Cgi/News/getTypeList";

    /**
     * 金银外汇
     */
    public static final String COMMON_PATH_5 = HOST + "Exchange/index";


    /**
     * 登出
     */
    public static final String COMMON_PATH_6 = HOST + "index.php/Cgi/Index/logout";

    /**
     * 忘记密码
     */
    public static final String COMMON_PATH_7 = HOST + "index.php/Cgi/Index/reLogPwd";

    /**
     * 获取直播列表
     */
    public static final String COMMON_PATH_8 = HOST + "Living/getLivingList";

    /**
     * 用户注册
     */
    public static final String COMMON_PATH_9 = HOST + "index.php/Cgi/Index/register";

    /**
     * 获取专家文章列表
     */
    public static final String COMMON_PATH_10 = HOST + "index.php/Cgi/Expert/getExpertContList";

    /**
     * 专家文章详情
     */
    public static final String COMMON_PATH_11 = HOST + "index.php/Cgi/Expert/getExpertCont";

    /**
     * 金融学院
     */
    public static final String COMMON_PATH_12 = HOST + "index.php/Cgi/College/getCurriculumList";

    /**
     * 直播列表（验证操盘私聊开关）
     */
    public static final String COMMON_PATH_13 = HOST + "index.php/Cgi/TradingCenter/getAllLiveRoom/";

    /**
     *登录直播间
     */
    public static final String COMMON_PATH_14 = HOST + "VipChat/loginVipLiving";

    /**
     * 行情列表
     */
    public static final String COMMON_PATH_15 = HOST + "index.php/Cgi/Quotation/getData";

    /**
     * 意见反馈
     */
    public static final String COMMON_PATH_16 = HOST + "index.php/Cgi/Index/feedback";

    /**
     * 官方活动
     */
    public static final String COMMON_PATH_17 = HOST + "index.php/Cgi/News/getActivityNewsList";

    /**
     * 是否已注册
     */
    public static final String COMMON_PATH_18 = HOST + "index.php/Cgi/Index/checkIsRegister";

    /**
     * 用户信息
     */
    public static final String COMMON_PATH_19 = HOST + "index.php/Cgi/Index/getUserInfo/";

    /**
     * 活动资讯
     */
    public static final String COMMON_PATH_20 = HOST + "index.php/Cgi/ActivityNews/index";

    /**
     * 公司概况
     */
    public static final String COMMON_PATH_21 = HOST + "index.php/Cgi/About/companyProfile";

    /**
     * 优势
     */
    public static final String COMMON_PATH_22 = HOST + "index.php/Cgi/About/advantage";

    /**
     * 企业文化
     */
    public static final String COMMON_PATH_23 = HOST + "index.php/Cgi/About/corporateCulture";

    /**
     * 风险提示
     */
    public static final String COMMON_PATH_24 = HOST + "index.php/Cgi/About/riskWarning";


    /**
     * 版本更新
     */
    public static final String COMMON_PATH_25 = HOST + "index.php/Cgi/Index/version?platform=android";

    /**
     * 登录
     */
    public static final String COMMON_PATH_26 = HOST + "index.php/Cgi/Index/login";

    /**
     * 个人头像修改
     */
    public static final String COMMON_PATH_27 = HOST + "index.php/Cgi/Index/uploadUserImg";

    /**
     * 在线预约
     */
    public static final String COMMON_PATH_28 = HOST + "index.php/Cgi/openAccount/makeAppointment";

    /**
     * 约见专家
     */
    public static final String COMMON_PATH_29 = HOST + "index.php/Cgi/openAccount/makeFirm";

    /**
     * 交易中心
     */
    public static final String COMMON_PATH_30 = HOST + "index.php/Cgi/TradingCenter/getTradingCont";

    /**
     * 交易中心留言
     */
    public static final String COMMON_PATH_31 = HOST + "index.php/Cgi/TradingCenter/leaveMessage";

    /**
     * 交易中心回复
     */
    public static final String COMMON_PATH_32 = HOST + "index.php/Cgi/TradingCenter/replyMessage";

    /**
     * 修改个人信息
     * */
    public static final String COMMON_PATH_33 = HOST+"index.php/Cgi/Index/amendUserInfo";
    /**
     * 获取个人信息
     * */
    public static final String COMMON_PATH_34 = HOST+"index.php/Cgi/Index/getUserInfo/";
    /**
     * 服务条款
     * */
    public static final String COMMON_PATH_35 = HOST+"index.php/Cgi/About/serviceAgreement";
    /**
     * 直播机构间
     */
    public static final String COMMON_PATH_36 = "http://live.company.example";
    /**
     * 直播源
     */
    public static final String COMMON_PATH_37 = "http://YOUR_ACCOUNT_ID.hlsplay.aodianyun.com/YOUR_APP/stream.m3u8";
    /**
     * 用户关注专家
     */
    public static final String COMMON_PATH_38 = HOST+"index.php/Cgi/Expert/userGZExpert";
    /**
     * 用户取关注专家
     */
    public static final String COMMON_PATH_39 = HOST+"index.php/Cgi/Expert/userNoGZExpert";
    /**
     * 点赞专家文章
     */
    public static final String COMMON_PATH_40 = HOST+"index.php/Cgi/Expert/UserDzExpertcont";
    /**
     * 我的关注专家列表
     */
    public static final String COMMON_PATH_41 = HOST+"index.php/Cgi/Expert/myGzExpertList";

    /**
     * COMMON_PATH_42 has no description above it. Like most fields it sits under index.php/Cgi/,
     * whereas the Exchange, Living, VipChat, Chatlog and Expertcont routes start directly after
     * HOST. COMMON_PATH_19 and COMMON_PATH_34 hold identical strings, so either field reaches the
     * same address. COMMON_PATH_36 and COMMON_PATH_37 use the http scheme, while HOST uses https.
     */
    public static final String COMMON_PATH_42 = HOST + "index.php/Cgi/Trad/index";

    /*
    * 客服聊天
    * */
    public static final String COMMON_PATH_43 = "https://www.sobot.com/chat/oldh5/index.html?sysNum=YOUR_SYS_NUM&source=2";

  /**
     * 跑马灯
     */
    public static final String COMMON_PATH_44 = HOST + "index.php/Cgi/Notice/index";

    /**
     * 直播 登陆后链接传参
     */
    public static final String COMMON_PATH_45 = HOST + "index.php/Cgi/Live/index/uid/";

    //private chat

    /**
     * 发送消息图片
     */
    public static final String COMMON_PATH_46 =HOST+ "Chatlog/sendMessage";

    /**
     * 聊天记录
     */
    public static final String COMMON_PATH_47 =HOST+ "Chatlog/chatlogList";

    /**
     * 获取游客uid
     */
    public static final String COMMON_PATH_48 =HOST+ "Chatlog/getGuestuid";

    /**
     * 精彩活动列表
     */
    public static final String COMMON_PATH_49 =HOST+ "Living/getAppsHdList";

    /**
     * 专家文章列表
     *
     */
    public static final String COMMON_PATH_50 =HOST+ "Expertcont/getExpertcontList/p/";

    /**
     * vip房间聊天记录
     */
    public static final String COMMON_PATH_51 =HOST + "VipChat/chatlogList";

    /**
     * vip房间发言
     */
    public static final String COMMON_PATH_52 =HOST + "VipChat/sendMessage";
}
