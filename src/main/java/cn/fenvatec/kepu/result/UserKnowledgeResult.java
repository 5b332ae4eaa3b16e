package cn.fenvatec.kepu.result;

/**
 * {"code":"200","msg":"获取成功","data":"知识库"}
 */
public class UserKnowledgeResult extends YLResult {

}
