package cn.fenvatec.kepu.result;

/**
 * 医生头像上传接口
 */
public class UserAvatarResult extends YLResult {

}
