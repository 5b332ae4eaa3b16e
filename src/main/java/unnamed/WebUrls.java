package unnamed;

import cn.fenvatec.kepu.YLApplication;

/**
 * The addresses of the app's web pages, on the server's base URL (the kepu.server property when set, else the
 * data base URL YLApplication picked for the requests).
 */
public class WebUrls {
    private static final String BASE = System.getProperty("kepu.server",
            YLApplication.getDataBaseUrl((YLApplication) YLApplication.getInstance()));

    public static final String HELP_URL = BASE + "/h5/help.html";
    public static final String ANSWER_GUIDE_URL = BASE + "/h5/answer_guide.html";
    public static final String VOICE_ANSWER_GUIDE = BASE + "/h5/voice_answer_guide.html";
    public static final String TEXT_ANSWER_GUIDE = BASE + "/h5/text_answer_guide.html";
    public static final String KNOWLEDGE_HELP = BASE + "/h5/knowledge_help.html";
    public static final String SAMPLE = BASE + "/h5/knowledge_sample.html";
    public static final String BIND_WX_URL = BASE + "/h5/bind_wx.html";
    public static final String HEADER_LINK_URL = BASE + "/h5/header_link.html";
    public static final String AGREEMENT_URL = BASE + "/h5/agreement.html";
    public static final String ARTICLE_PAGE_URL = BASE + "/h5/article.html";
    public static final String NO_ARTICLES_URL = BASE + "/h5/no_articles.html";
    public static final String USER_VIDEO_PAGE_URL = BASE + "/h5/user_video.html";
    public static final String CONSULT_ACTIVITY_URL = BASE + "/h5/consult_activity.html";
    public static final String authorizationAgreement = BASE + "/h5/authorization_agreement.html";
    public static final String termService = BASE + "/h5/term_service.html";
    public static final String knowledgeGuideUrl = BASE + "/h5/knowledge_guide.html";
    public static final String recordGuideUrl = BASE + "/h5/record_guide.html";
}
