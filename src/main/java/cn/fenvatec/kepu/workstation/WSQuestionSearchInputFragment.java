/*
 * Shows a search box and the list of diseases that match its keyword. On view creation it hides
 * the standard toolbar and installs a search toolbar layout. It attaches the cancel, text-change
 * and editor-action listeners, then reads the optional "Dise" and "AnswerMethod" arguments. A
 * refresh sends the current keyword, which is written only through setKeyword, to the searchDise
 * endpoint as "dise". Each successful result replaces diseList, which drives both the row count
 * and the binding of SearchItemHolder rows.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerMethod;
import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.SearchInputClickListener;
import unnamed.SearchInputTextWatcher;
import unnamed.SearchInputEditorListener;
import unnamed.DiseClickListener;

public class WSQuestionSearchInputFragment extends BaseSimpleFragment<BaseFragmentPresenter, SearchDiseResult, SearchDiseResult> {
    /**
     * Starts empty, so a refresh issued before setKeyword runs sends an empty "dise" value.
     */
    private String keyword = "";
    /**
     * Holds the rows of the latest successful search; its size is the adapter item count.
     */
    private List<SearchDiseResult.Dise> diseList = new ArrayList<>();

    /**
     * Defaults to VOICE and falls back to VOICE when the argument is missing, so it is never null
     * after setup.
     */
    private AnswerMethod answerMethod = AnswerMethod.VOICE;

    // 供监听器读取回答方式
    public static AnswerMethod getAnswerMethod(WSQuestionSearchInputFragment fragment) {
        return fragment.answerMethod;
    }

    // 供监听器更新搜索关键字
    public static String setKeyword(WSQuestionSearchInputFragment fragment, String keyword) {
        // Returns the stored value so a caller can use it inline.
        fragment.keyword = keyword;
        return keyword;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        setToolbarType(BaseActivity.ToolbarType.HIDE);
        setToolbarLayout(R.layout.view_ws_toolbar_search);

        TextView cancelAction = (TextView) findView(R.id.cancel_action);
        if (cancelAction != null) {
            cancelAction.setOnClickListener(new SearchInputClickListener(this));
        }

        // This runs before the arguments are read, so the text watcher is already attached when
        // setText below prefills the box and sees that change as well.
        updateEmptyState();

        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        enableLoadMore(true);
        enableRefresh(false);

        // 获取参数
        Bundle args = getArguments();
        if (args != null) {
            // 获取要搜索的疾病
            SearchDiseResult.Dise dise = args.getParcelable("Dise");
            // 是否是文字问答
            answerMethod = (AnswerMethod) args.getSerializable("AnswerMethod");
            // A missing "AnswerMethod" key yields null from getSerializable, which is replaced by
            // VOICE here.
            if (answerMethod == null) answerMethod = AnswerMethod.VOICE;
            // 更新搜索框
            AutoCompleteTextView searchInput = (AutoCompleteTextView) findView(R.id.search_input);
            if (dise != null && searchInput != null) {
                searchInput.setText(dise.getName());
                // Puts the cursor after the prefilled name; for a 4-character name the selection
                // index is 4.
                searchInput.setSelection(searchInput.getText().toString().length());
            }
        }
    }

    @Override
    protected Request<SearchDiseResult> createRefreshCall() {
        // A search request is built only when user status info is stored; otherwise the base class
        // decides what refresh does.
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("dise", keyword);
            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "searchDise", params);
        } else {
            return super.createRefreshCall();
        }
    }

    @Override
    public void onRefreshSuccess(Request<SearchDiseResult> request, SearchDiseResult result) {
        // A null or unsuccessful result leaves the previously shown list untouched.
        if (result != null && result.isSuccess()) {
            List<SearchDiseResult.Dise> diseList = result.getDises();
            // Clearing first makes each result replace the list instead of appending; a null
            // disease list leaves the list empty.
            this.diseList.clear();
            if (diseList != null) this.diseList.addAll(diseList);
        }
    }

    @Override
    public int getItemCount2() {
        return diseList.size();
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_search_input_list_item, parent, false);
        return new SearchItemHolder(view);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Rows that are not SearchItemHolder are left to the base class.
        if (holder instanceof SearchItemHolder) {
            ((SearchItemHolder) holder).bindDise(answerMethod, diseList.get(position));
            return;
        }
        super.bindViewHolder(holder, position);
    }

    // 初始化搜索框
    private void updateEmptyState() {
        AutoCompleteTextView searchInput = (AutoCompleteTextView) findView(R.id.search_input);
        if (searchInput != null) {
            searchInput.requestFocus();

            searchInput.addTextChangedListener(new SearchInputTextWatcher(this));
            searchInput.setOnEditorActionListener(new SearchInputEditorListener(this));
        }
    }

    /**
     * One row per disease; its click listener is attached once, in the constructor, to the text
     * view that later carries the row's tags.
     */
    public static class SearchItemHolder extends SimpleVHolder {
        SearchItemHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.text).setOnClickListener(new DiseClickListener(this));
        }

        void bindDise(AnswerMethod answerMethod, SearchDiseResult.Dise dise) {
            TextView text = (TextView) itemView.findViewById(R.id.text);

            if (text != null && dise != null) {
                // The disease and the answer method are stored as tags on the clicked view, so the
                // row needs no reference back to the fragment's list.
                text.setTag(R.id.id_dise, dise);
                text.setTag(R.id.id_answer_method, answerMethod);
                text.setText(dise.getName());
            }
        }
    }
}
