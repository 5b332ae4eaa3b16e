/*
 * Builds the app's web page addresses as static constants. Each one is BASE followed by a path
 * under /web, and all are fixed once, when the class is first loaded.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;

/**
 * The addresses of the app's web pages, on the server's base URL (the kepu.server property when set, else the
 * data base URL YLApplication picked for the requests).
 */
public class WebUrls {
    /**
     * Being static final, this is read once at class load: kepu.server must be set before any
     * constant here is first used, and a later change has no effect. getDataBaseUrl is called even
     * when the property is set, because Java evaluates the default argument first, so
     * YLApplication's instance must already exist.
     */
    private static final String BASE = System.getProperty("kepu.server",
            YLApplication.getDataBaseUrl((YLApplication) YLApplication.getInstance()));

    /**
     * Paths are appended with no check for a separator, so a BASE that ends in a slash gives a
     * double slash.
     */
    public static final String HELP_URL = BASE + "/web/help";
    public static final String ANSWER_GUIDE_URL = BASE + "/web/answer_guide";
    public static final String VOICE_ANSWER_GUIDE = BASE + "/web/voice_guide";
    public static final String TEXT_ANSWER_GUIDE = BASE + "/web/text_guide";
    public static final String KNOWLEDGE_HELP = BASE + "/web/knowledge_help";
    public static final String SAMPLE = BASE + "/web/sample";
    public static final String BIND_WX_URL = BASE + "/web/bind_wx";
    public static final String HEADER_LINK_URL = BASE + "/web/header";
    public static final String AGREEMENT_URL = BASE + "/web/agreement";
    public static final String ARTICLE_PAGE_URL = BASE + "/web/articles";
    public static final String NO_ARTICLES_URL = BASE + "/web/no_articles";
    public static final String USER_VIDEO_PAGE_URL = BASE + "/web/videos";
    public static final String CONSULT_ACTIVITY_URL = BASE + "/web/consult";
    public static final String authorizationAgreement = BASE + "/web/auth_agreement";
    public static final String termService = BASE + "/web/terms";
    public static final String knowledgeGuideUrl = BASE + "/web/knowledge_guide";
    public static final String recordGuideUrl = BASE + "/web/record_guide";
}
