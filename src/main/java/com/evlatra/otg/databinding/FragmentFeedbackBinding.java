/*
 * Holds typed references to the feedback form's views and a bindable FeedbackViewModel slot, and
 * provides static factories that build the binding either by inflating the fragment_feedback
 * layout or by wrapping an existing view. The inflate overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one, which call
 * ViewDataBinding.inflateInternal. A concrete subclass supplies the located views through the
 * constructor and implements setViewModel.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.viewmodels.FeedbackViewModel;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final RelativeLayout feedbackProgressBar;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final EditText inputSn;

  @NonNull
  public final ImageView snInfo;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textSnNumber;

  /**
   * Protected so that the subclass's setViewModel can write it. getViewModel returns it as is, so
   * the result is null until a model has been set.
   */
  @Bindable
  protected FeedbackViewModel mViewModel;

  /**
   * The views arrive already located, in the fixed order of the parameters, and are only stored.
   * The first three arguments go unchanged to ViewDataBinding.
   */
  protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomLayout, Button btnSend, RelativeLayout feedbackProgressBar,
      EditText inputEmail, EditText inputMessage, EditText inputName, EditText inputSn,
      ImageView snInfo, TextView textEmail, TextView textMessage, TextView textName,
      TextView textSnNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.btnSend = btnSend;
    this.feedbackProgressBar = feedbackProgressBar;
    this.inputEmail = inputEmail;
    this.inputMessage = inputMessage;
    this.inputName = inputName;
    this.inputSn = inputSn;
    this.snInfo = snInfo;
    this.textEmail = textEmail;
    this.textMessage = textMessage;
    this.textName = textName;
    this.textSnNumber = textSnNumber;
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  @Nullable
  public FeedbackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The same call as the component overload, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: root supplies layout parameters and, only when attachToRoot is
    // true, also receives the inflated tree as a child.
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, null, false, component);
  }

  public static FragmentFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree came from the fragment_feedback layout, whose id is passed
    // along.
    return (FragmentFeedbackBinding)bind(component, view, R.layout.fragment_feedback);
  }
}
