/*
 * Upload listener that links a file upload to the answer submission. Start shows the loading
 * dialog. Success removes the query string from the returned address, stores it on the fragment
 * and submits the question with it. An error only closes the dialog.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import java.net.MalformedURLException;
import java.net.URL;

public class KnowledgeUrlCallback implements UploadListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeUrlCallback(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String key) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onSuccess(String key, String url, String hash) {
        try {
            URL u = new URL(hash);
            String query = u.getQuery();
            if (query == null) query = "";
            WSNewKnowledgeFragment.setUploadUrl(fragment, u.toString().replace(query, "").replace("?", ""));
        } catch (MalformedURLException e) {
            WSNewKnowledgeFragment.setUploadUrl(fragment, hash);
        }
        fragment.submitQuestion(WSNewKnowledgeFragment.getUploadUrl(fragment));
    }

    @Override
    public void onError(String key, Exception e) {
        fragment.closeSimpleLoadDialog();
    }
}
