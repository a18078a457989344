/*
 * Gives typed access to the three views of the history_dropdown_page layout (an icon, a text and
 * the LinearLayout at its top) and creates bindings for that layout. Each static factory either
 * inflates R.layout.history_dropdown_page or wraps a view already inflated from it. The public
 * overloads without a component argument pass on the library's default component. The views are
 * supplied once through the protected constructor by a concrete subclass such as
 * HistoryDropdownPageBindingImpl.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public abstract class HistoryDropdownPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final LinearLayout dropdownLayoutManager;

  @NonNull
  public final TextView dropdownText;

  protected HistoryDropdownPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dropdownIcon, LinearLayout dropdownLayoutManager, TextView dropdownText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropdownIcon = dropdownIcon;
    this.dropdownLayoutManager = dropdownLayoutManager;
    this.dropdownText = dropdownText;
  }

  @NonNull
  public static HistoryDropdownPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with DataBindingUtil.getDefaultComponent(), which is
    // null unless the app has installed a default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryDropdownPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding for its top view, typed by the type argument.
    return ViewDataBinding.<HistoryDropdownPageBinding>inflateInternal(inflater, R.layout.history_dropdown_page, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryDropdownPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryDropdownPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated tree is detached and its top
    // view's layout parameters are not resolved against any parent.
    return ViewDataBinding.<HistoryDropdownPageBinding>inflateInternal(inflater, R.layout.history_dropdown_page, null, false, component);
  }

  @NonNull
  public static HistoryDropdownPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryDropdownPageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the top view of an inflated history_dropdown_page layout; the cast relies on
    // the binding found for that layout id being of this type.
    return (HistoryDropdownPageBinding)bind(component, view, R.layout.history_dropdown_page);
  }
}
