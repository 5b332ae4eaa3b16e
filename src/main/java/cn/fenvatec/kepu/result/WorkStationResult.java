package cn.fenvatec.kepu.result;

/**
 * 会诊接口
 */
public class WorkStationResult extends YLResult {

}
