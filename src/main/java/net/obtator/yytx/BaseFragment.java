/*
 * Subclasses fill in the abstract hooks, and this base calls them in a fixed order. onViewCreated
 * runs the binding, then initViewsAndEvents, then possibly onFirstUserVisible. After that,
 * setUserVisibleHint turns pager page changes into onUserVisible and onUserInvisible. The state
 * helpers and restore share two lazily filled fields: the target view and one reused TextView that
 * takes its place in the parent.
 */
package net.obtator.yytx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the home fragments, with the hooks of the activity base: the content layout, views bound
 * by ButterKnife and initViewsAndEvents() once the view exists, loading/empty/error states shown in
 * place of the loading target view, and the visibility callbacks of a pager.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set to false before the first onFirstUserVisible call, so later visible hints go to
     * onUserVisible.
     */
    private boolean mFirstVisible = true;
    private View mTargetView;
    private TextView mStateView;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs after bind, so the injected views exist inside initViewsAndEvents.
        initViewsAndEvents();
        // setUserVisibleHint ignores hints while there is no view, so a page that is already
        // visible gets its first-visible call here. This happens on every view creation while the
        // hint is true, not only once per fragment.
        if (getUserVisibleHint()) {
            mFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the target view back before the references are dropped. Nulling the fields makes
        // the next showState ask getLoadingTargetView of the new view.
        restore();
        mTargetView = null;
        mStateView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no view yet, only the hint is recorded and no callback fires.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser && mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    protected void showLoading(String msg) {
        showState(msg, null);
    }

    protected void hideLoading() {
        restore();
    }

    protected void showEmpty(String msg) {
        showState(msg, null);
    }

    protected void showError(String msg) {
        // The error view is clickable, and a tap just swaps the target view back in.
        showState(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
            }
        });
    }

    protected void showToast(String msg) {
        if (getActivity() != null && msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Puts a message view where the loading target view is, with the same layout params. */
    private void showState(String msg, View.OnClickListener listener) {
        // Looked up once per view. If there is no target or activity, nothing is shown, and
        // mTargetView stays null so a later call tries again.
        if (mTargetView == null) {
            mTargetView = getLoadingTargetView();
            if (mTargetView == null || getActivity() == null) {
                return;
            }
            mStateView = new TextView(getActivity());
            mStateView.setGravity(Gravity.CENTER);
        }
        // The swap happens only when the state view is not already attached. Repeated calls
        // therefore just change the text and listener.
        if (mStateView.getParent() == null && mTargetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mTargetView.getParent();
            int index = parent.indexOfChild(mTargetView);
            parent.removeViewAt(index);
            // Same index and the target's layout params, so the message takes exactly the target's
            // slot.
            parent.addView(mStateView, index, mTargetView.getLayoutParams());
        }
        mStateView.setText(msg);
        mStateView.setOnClickListener(listener);
        // setOnClickListener(null) leaves the view clickable, so a loading or empty message after
        // an error must clear it here.
        mStateView.setClickable(listener != null);
    }

    private void restore() {
        // Does nothing unless a message view is attached. The target returns to the same index
        // with the params it lent.
        if (mStateView != null && mStateView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mStateView.getParent();
            int index = parent.indexOfChild(mStateView);
            parent.removeViewAt(index);
            parent.addView(mTargetView, index, mStateView.getLayoutParams());
        }
    }
}
