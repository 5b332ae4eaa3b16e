package unnamed;

import com.tencent.tauth.IUiListener;

/**
 * Receives the outcome of a QQ share.
 */
public interface QqShareListener extends IUiListener {
}
