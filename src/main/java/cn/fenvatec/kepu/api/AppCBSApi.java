/*
 * Declares the app's remote calls as annotated interface methods, each pairing a POST path under
 * /ynkp/ with a Request whose generic argument is that endpoint's result class. Every method takes
 * the same three String parameters, bound to the form fields "c", "b" and "sign". Callers build
 * those values; the interface fixes only the path and the result type. Many endpoints share one
 * result class, so a change to such a class reaches every method that returns it. The interface
 * holds no state and sets no call order of its own.
 */
package cn.fenvatec.kepu.api;

import cn.fenvatec.kepu.result.AddAnswerResult;
import cn.fenvatec.kepu.result.AliBOSParamsResult;
import cn.fenvatec.kepu.result.AnswerDetailResult;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.result.AnswerSummaryResult;
import cn.fenvatec.kepu.result.AnswerTipNumsResult;
import cn.fenvatec.kepu.result.AppConstantResult;
import cn.fenvatec.kepu.result.AppealResult;
import cn.fenvatec.kepu.result.ApplyDoctorResult;
import cn.fenvatec.kepu.result.ArticleVideoListResult;
import cn.fenvatec.kepu.result.BannerResult;
import cn.fenvatec.kepu.result.ChangePasswordResult;
import cn.fenvatec.kepu.result.ChangePhoneResult;
import cn.fenvatec.kepu.result.CheckApplyResult;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;
import cn.fenvatec.kepu.result.CheckTextQuestionResult;
import cn.fenvatec.kepu.result.CheckVersionResult;
import cn.fenvatec.kepu.result.ConsultationAuthResult;
import cn.fenvatec.kepu.result.ConsultationDetailResult;
import cn.fenvatec.kepu.result.ConsultationListResult;
import cn.fenvatec.kepu.result.ConsultationReceiveResult;
import cn.fenvatec.kepu.result.ContactResult;
import cn.fenvatec.kepu.result.DayProfitResult;
import cn.fenvatec.kepu.result.DoctorAuthResult;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.result.LoginResult;
import cn.fenvatec.kepu.result.NoticeResult;
import cn.fenvatec.kepu.result.NotificationSettingResult;
import cn.fenvatec.kepu.result.PassQuestionResult;
import cn.fenvatec.kepu.result.QuestionFeedbackResult;
import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.result.RedPacketResult;
import cn.fenvatec.kepu.result.RegisterResult;
import cn.fenvatec.kepu.result.SMSCodeResult;
import cn.fenvatec.kepu.result.ScoreMessageResult;
import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.result.SetDoctorDiseResult;
import cn.fenvatec.kepu.result.SetUserInfoResult;
import cn.fenvatec.kepu.result.ShareResult;
import cn.fenvatec.kepu.result.UserAnswerAmountResult;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.result.UserStatusResult;
import cn.fenvatec.kepu.result.YearProfitResult;

import com.dalritec.core.base.result.IMInfoResult;

import unnamed.FormEncoded;
import unnamed.FormField;
import unnamed.Post;
import unnamed.Request;

/**
 * No implementation appears here; each method only returns a Request<T>, where T is the result
 * class declared for that endpoint. Changing a generic argument changes the reply type for every
 * caller of that method.
 */
public interface AppCBSApi {
    @FormEncoded
    @Post(value = "/ynkp/login")
    Request<LoginResult> login(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * Returns CheckInviteCodeResult, the same class as checkInviteCode below, rather than the
     * SMSCodeResult that getSMSCode uses. An edit to CheckInviteCodeResult therefore affects both
     * the verifycaptcha and checkinvitecode calls.
     */
    @FormEncoded
    @Post(value = "/ynkp/verifycaptcha")
    Request<CheckInviteCodeResult> checkSMSCode(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * registerStep1, registerStep2 and setDoctorInfo post to coderegno1, coderegno2 and
     * coderegno3, and all three return RegisterResult. That one class has to hold whatever any of
     * the three replies carries.
     */
    @FormEncoded
    @Post(value = "/ynkp/coderegno1")
    Request<RegisterResult> registerStep1(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/coderegno2")
    Request<RegisterResult> registerStep2(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/coderegno3")
    Request<RegisterResult> setDoctorInfo(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/sendcaptcha")
    Request<SMSCodeResult> getSMSCode(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/checkinvitecode")
    Request<CheckInviteCodeResult> checkInviteCode(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/selectapply")
    Request<CheckApplyResult> checkApply(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/dreg")
    Request<ApplyDoctorResult> applyDoctor(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getuserstatus")
    Request<UserStatusResult> getUserStatus(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * doctorAuth and doctorAuthSupplement both return DoctorAuthResult. The reads getDoctorAuth
     * and getDoctorAuthSupplementInfo both return DoctorAuthStateResult, so each write pair and
     * each read pair shares its own result class.
     */
    @FormEncoded
    @Post(value = "/ynkp/authenmulti")
    Request<DoctorAuthResult> doctorAuth(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/extraauthen")
    Request<DoctorAuthResult> doctorAuthSupplement(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getauthen")
    Request<DoctorAuthStateResult> getDoctorAuth(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getextraauthen")
    Request<DoctorAuthStateResult> getDoctorAuthSupplementInfo(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getuserinfo")
    Request<UserInfoResult> getUserInfo(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/setuserinfo")
    Request<SetUserInfoResult> setUserInfo(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getDayProfit and getYearProfit post to separate paths and read into separate classes,
     * DayProfitResult and YearProfitResult, so a change to one does not touch the other.
     */
    @FormEncoded
    @Post(value = "/ynkp/getdayprofit")
    Request<DayProfitResult> getDayProfit(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getyearprofit")
    Request<YearProfitResult> getYearProfit(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/updise")
    Request<SetDoctorDiseResult> setDoctorDise(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * This path is written in mixed case as diseSearch, while most paths around it are lowercase.
     * Path strings are sent exactly as written, so keep them character for character when editing.
     */
    @FormEncoded
    @Post(value = "/ynkp/diseSearch")
    Request<SearchDiseResult> searchDise(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * The method name starts with get while its path ends in message_set. Only the path string in
     * the annotation decides which endpoint is called.
     */
    @FormEncoded
    @Post(value = "/ynkp/message_set")
    Request<NotificationSettingResult> getNotificationSetting(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/updatepwd")
    Request<ChangePasswordResult> changePassword(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/updatephone")
    Request<ChangePhoneResult> changePhone(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/version")
    Request<CheckVersionResult> checkVersion(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/contact")
    Request<ContactResult> contact(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getQuestionList, getSearchQuestionList, getSearchTextQuestionList and getTextQuestionList
     * all return QuestionListResult. That class therefore has to fit both the /ynkp/all/ lists and
     * the word_question lists.
     */
    @FormEncoded
    @Post(value = "/ynkp/all/getQuestionList")
    Request<QuestionListResult> getQuestionList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/all/questionList")
    Request<QuestionListResult> getSearchQuestionList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * passQuestion and passTextQuestion share PassQuestionResult, even though they post to
     * /ynkp/all/skipQid and /ynkp/skip_word_question.
     */
    @FormEncoded
    @Post(value = "/ynkp/all/skipQid")
    Request<PassQuestionResult> passQuestion(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/answersummaryinfo")
    Request<AnswerSummaryResult> getAnswerSummary(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getRedPacketInfos (answerprogresstip) and getQuestionRedPacketInfos (answerprogressinfo)
     * share RedPacketResult, and their paths differ only in the last word. Swapping tip and info
     * still compiles and returns the same type, but it reaches the other endpoint.
     */
    @FormEncoded
    @Post(value = "/ynkp/answerprogresstip")
    Request<RedPacketResult> getRedPacketInfos(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/answerprogressinfo")
    Request<RedPacketResult> getQuestionRedPacketInfos(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/appeal")
    Request<AppealResult> getAppealInfos(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/answerNum")
    Request<AnswerTipNumsResult> getAnswerTipNums(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getAnswerDetail and getAnswerList post to voicedetail and voicelist. Their text counterparts
     * further down, getTextAnswerDetail and getTextAnswerList, reuse AnswerDetailResult and
     * AnswerListResult.
     */
    @FormEncoded
    @Post(value = "/ynkp/voicedetail")
    Request<AnswerDetailResult> getAnswerDetail(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/voicelist")
    Request<AnswerListResult> getAnswerList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * addAnswer, addOutpatient and addTextAnswer all return AddAnswerResult. addTextAnswer's path
     * is question_answer rather than an add-prefixed one, so search by result type to find all
     * three.
     */
    @FormEncoded
    @Post(value = "/ynkp/addAnswer")
    Request<AddAnswerResult> addAnswer(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/addOutpatient")
    Request<AddAnswerResult> addOutpatient(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getUserAmount")
    Request<UserAnswerAmountResult> getUserAnswerAmount(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * caidise and doctordise both return SearchDiseResult.
     */
    @FormEncoded
    @Post(value = "/ynkp/caidise")
    Request<SearchDiseResult> getDoctorLikeDise(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * searchDise, at the diseSearch path, also returns SearchDiseResult, which gives three paths
     * one result class. setDoctorDise writes through updise with its own SetDoctorDiseResult.
     */
    @FormEncoded
    @Post(value = "/ynkp/doctordise")
    Request<SearchDiseResult> getDoctorDise(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/notice")
    Request<NoticeResult> getNotices(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getBanners posts to /ynkp/activity and getConsultationAuthState below posts to
     * /ynkp/consultActivity. The two paths look alike, but they return separate result classes.
     */
    @FormEncoded
    @Post(value = "/ynkp/activity")
    Request<BannerResult> getBanners(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/article")
    Request<ArticleVideoListResult> getArticleVideoList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/consultActivity")
    Request<ConsultationAuthResult> getConsultationAuthState(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * ryorder and ryreceive each return their own consultation result class, while the list comes
     * from fwdoctorasklist with ConsultationListResult.
     */
    @FormEncoded
    @Post(value = "/ynkp/ryorder")
    Request<ConsultationDetailResult> getConsultationDetail(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * Despite the put prefix in its name, this is a form-encoded POST like every other method in
     * this interface; no other HTTP method is declared here.
     */
    @FormEncoded
    @Post(value = "/ynkp/ryreceive")
    Request<ConsultationReceiveResult> putConsultationReceiveStatus(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/fwdoctorasklist")
    Request<ConsultationListResult> getConsultationList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * This is the only result type taken from com.dalritec.core.base.result rather than this app's
     * result package. Changes to it reach beyond this interface.
     */
    @FormEncoded
    @Post(value = "/ynkp/ryAppGetToken")
    Request<IMInfoResult> getIMInfos(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/appconst")
    Request<AppConstantResult> getAppConstants(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/getStsToken")
    Request<AliBOSParamsResult> getAliBOSParams(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/yuyinFeedback")
    Request<QuestionFeedbackResult> sendQuestionFeedback(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/recodoc")
    Request<ShareResult> getShareDetail(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/cjMessage")
    Request<ScoreMessageResult> getScoreMessage(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * getSearchTextQuestionList (word_question) and getTextQuestionList (word_question_v2) differ
     * only by the _v2 suffix and share QuestionListResult, so both replies must fit one class.
     */
    @FormEncoded
    @Post(value = "/ynkp/word_question")
    Request<QuestionListResult> getSearchTextQuestionList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/text/answer")
    Request<AnswerListResult> getTextAnswerList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/text/answerInfo")
    Request<AnswerDetailResult> getTextAnswerDetail(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/question_answer")
    Request<AddAnswerResult> addTextAnswer(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    /**
     * checkTextQuestion has its own CheckTextQuestionResult. By contrast, the text list, skip and
     * answer calls reuse result classes also used by the /ynkp/all/, voicelist and voicedetail
     * paths.
     */
    @FormEncoded
    @Post(value = "/ynkp/check_word_question")
    Request<CheckTextQuestionResult> checkTextQuestion(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/skip_word_question")
    Request<PassQuestionResult> passTextQuestion(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @FormEncoded
    @Post(value = "/ynkp/word_question_v2")
    Request<QuestionListResult> getTextQuestionList(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);
}
