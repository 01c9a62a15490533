package com.home.udianshijia.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.home.udianshijia.base.loadsir.EmptyCallback;
import com.home.udianshijia.base.loadsir.LoadingCallback;
import com.home.udianshijia.base.loadsir.NetErrorCallback;
import com.home.udianshijia.base.loadsir.ServerErrorCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every page: inflates setLayout(), binds its ButterKnife fields, then calls onBindView.
 * Offers the LoadSir states of one wrapped view, an Rx lifecycle binding and the parent page.
 */
public abstract class ProxyFragment extends SupportFragment {

    /**
     * The view lifecycle events bindToLifecycle() listens to.
     */
    public enum FragmentEvent {
        CREATE_VIEW, DESTROY_VIEW
    }

    protected FragmentActivity mActivity;
    protected View mRootView;
    private Unbinder mUnbinder;
    private LoadService mLoadService;
    private View mLoadTarget;
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * A layout id, or a View.
     */
    public abstract Object setLayout();

    /**
     * Runs after inflation and after the @BindView fields are bound.
     */
    public abstract void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        if (layout instanceof Integer) {
            mRootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            mRootView = (View) layout;
        } else {
            throw new ClassCastException("setLayout() must return a layout id or a View");
        }
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        mUnbinder = ButterKnife.bind(this, mRootView);
        onBindView(savedInstanceState, mRootView);
        // A wrapped root view has no parent to be swapped in: its LoadSir frame becomes the root.
        if (mLoadService != null && mLoadTarget == mRootView) {
            return mLoadService.getLoadLayout();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    /**
     * The bound views are cleared only here, after onDestroy, which still saves state through them.
     */
    @Override
    public void onDetach() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDetach();
    }

    /**
     * Ends the stream when this page's view is destroyed.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, FragmentEvent.DESTROY_VIEW);
    }

    /**
     * The page hosting this one (the bottom bar, the search page, the download list...), which
     * starts full-screen pages.
     */
    public ProxyFragment getParentFragments() {
        return (ProxyFragment) getParentFragment();
    }

    /**
     * Wraps target so that the state layouts below can cover it; a tap on the net or server error
     * layout calls onRetryBtnClick().
     */
    public void setLoadSir(View target) {
        if (mLoadService == null || mLoadTarget != target) {
            mLoadTarget = target;
            mLoadService = LoadSir.getDefault().register(target, v -> onRetryBtnClick());
        }
    }

    public void showLoading() {
        mLoadService.showCallback(LoadingCallback.class);
    }

    public void showEmpty() {
        mLoadService.showCallback(EmptyCallback.class);
    }

    public void showNetError() {
        mLoadService.showCallback(NetErrorCallback.class);
    }

    public void showFailure() {
        mLoadService.showCallback(ServerErrorCallback.class);
    }

    public void showContent() {
        mLoadService.showSuccess();
    }

    /**
     * Retry after a failed load; pages that reload override it.
     */
    protected void onRetryBtnClick() {
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
