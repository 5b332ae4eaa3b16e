/*
 * Base fragment for a closable list panel whose root view is created by subclasses. The root must
 * be a UIMaximumView, and the "ViewMaxHeight" argument sets both its maximum and its current
 * height. The list with id list and the close button with id close are wired only when the root
 * contains them. An item click reports the PushItem at that position to the registered listener
 * and then finishes the fragment.
 */
package cn.fenvatec.kepu.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.UIMaximumView;

import unnamed.BaseFragmentPresenter;
import unnamed.CloseClickListener;
import unnamed.PushItem;

/**
 * 带有关闭的按钮/列表界面
 */
public abstract class SimplePushListFragment extends BaseFragment<BaseFragmentPresenter>
        implements AdapterView.OnItemClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(PushItem item);
    }

    private OnItemSelectListener selectListener;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * The root view returned by createContentView, kept for the height setup.
     */
    private UIMaximumView itemListener;

    public abstract UIMaximumView createContentView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * This method is final so subclasses supply the view only through createContentView, which
     * keeps itemListener set.
     */
    @Override
    protected final View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemListener = createContentView(inflater, container, savedInstanceState);
        return itemListener;
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null && itemListener != null) {
            // When arguments exist but lack the key, both heights become 0.
            int maxHeight = args.getInt("ViewMaxHeight", 0);
            itemListener.setMaxHeight(maxHeight);
            itemListener.setCurrentHeight(maxHeight);
        }

        listView = (ListView) findView(R.id.list);
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }

        View appView = findView(R.id.close);
        if (appView != null) {
            appView.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item is reported only when the adapter returns a PushItem. The list closes on every
        // click, even with no item or listener.
        PushItem item = null;
        if (parent.getAdapter() != null) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof PushItem) {
                item = (PushItem) obj;
            }
        }

        if (selectListener != null && item != null) {
            selectListener.onItemSelected(item);
        }
        finish();
    }

    /**
     * Replaces any earlier listener; with null, nothing is reported, but clicks still close the
     * list.
     */
    public void setOnItemClickListener(OnItemSelectListener itemSelectListener) {
        this.selectListener = itemSelectListener;
    }
}
