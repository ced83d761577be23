/*
 * Creates the view model's repository by reflection. The constructor walks from the runtime class
 * up toward AbsViewModel, and the first generic type argument that is a BaseRepository class is
 * built with its no-argument constructor. For example, a subclass declared as extends
 * AbsViewModel<zm> gets a new zm().
 */
package com.mvvm.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ViewModel 基类：仓库（Repository）由类型参数通过反射创建。
 */
public class AbsViewModel<T extends BaseRepository> extends AndroidViewModel {

    protected T mRepository;

    public AbsViewModel(Application application) {
        super(application);
        // This runs inside the base constructor, so mRepository is set before any subclass field
        // initializer or constructor body runs.
        mRepository = createRepository();
    }

    @SuppressWarnings("unchecked")
    private T createRepository() {
        Class<?> c = getClass();
        while (c != null && c != AbsViewModel.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseRepository.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (T) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Cannot create repository " + arg, e);
                        }
                    }
                }
            }
            c = c.getSuperclass();
        }
        // Reached when no type argument names a concrete repository class, which leaves
        // mRepository null.
        return null;
    }
}
