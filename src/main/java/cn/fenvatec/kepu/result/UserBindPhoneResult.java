package cn.fenvatec.kepu.result;

/**
 * 用户绑定手机号接口
 */
public class UserBindPhoneResult extends YLResult {

}
