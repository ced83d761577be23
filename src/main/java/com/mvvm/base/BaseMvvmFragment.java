/*
 * Resolves the fragment's view model from its generic type argument. It walks from the runtime
 * class up toward BaseMvvmFragment, the same way AbsViewModel finds repositories, and obtains the
 * instance through a ViewModelProvider scoped to this fragment.
 */
package com.mvvm.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MVVM Fragment 基类：按类型参数创建 ViewModel（AndroidViewModelFactory）。
 */
public abstract class BaseMvvmFragment<T extends AbsViewModel> extends SupportFragment {

    protected T mViewModel;
    protected T viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity() needs the fragment to be attached, which is true by onCreate; both
        // fields then point to the same instance.
        mViewModel = createViewModelFromType();
        viewModel = mViewModel;
    }

    @SuppressWarnings("unchecked")
    private T createViewModelFromType() {
        Class<?> c = getClass();
        while (c != null && c != BaseMvvmFragment.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && AbsViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory
                                .getInstance(requireActivity().getApplication());
                        // Because the provider is scoped to this fragment, it returns the same
                        // instance after a configuration change; AndroidViewModelFactory builds it
                        // through the constructor that takes an Application, which AbsViewModel
                        // declares.
                        return (T) new ViewModelProvider(this, factory).get((Class<AbsViewModel>) arg);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
