/*
 * Builds typed references to the widgets of one inflated screen layout, so callers reach each
 * widget through a field instead of looking it up by ID. The inflate methods build the view tree
 * from the activity_main layout, optionally add it to a parent, and then hand it to bind. bind
 * looks up twenty-one child IDs one after another in a fixed order and creates the binding only if
 * every lookup finds a view. The first ID that is not found ends the lookup, and the failure is
 * reported by resource name in a NullPointerException. The view passed to bind must itself be a
 * ScrollView, because it is cast to that type when the binding is created.
 */
package com.weldebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldebex.app.R;

/**
 * Each instance holds the references from a single inflation. All fields are final and are set
 * only by the private constructor, so a binding never switches to views from another tree.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * This is the same view that was handed to bind, cast to ScrollView. It is kept private and is
     * exposed only through getRoot.
     */
    private final ScrollView rootView;
    /**
     * Each public field is named after its layout ID. None is null, because bind calls the
     * constructor only after every lookup has returned a view.
     */
    public final TextView accountText;
    public final Button actionButton;
    public final EditText emailInput;
    public final TextView encryptionValue;
    public final TextView freeBadge;
    public final LinearLayout loadingCard;
    public final TextView loadingText;
    public final Button loginButton;
    public final LinearLayout loginCard;
    public final TextView loginError;
    public final TextView loginSub;
    public final TextView loginTitle;
    public final Button logoutButton;
    public final TextView planText;
    /**
     * This field is typed as TextView, so the matching layout widget must be a TextView or a
     * subclass of it. Callers get only TextView methods through this field.
     */
    public final TextView powerButton;
    public final LinearLayout serverRow;
    public final TextView serverValue;
    public final TextView statusSub;
    public final TextView statusTitle;
    public final Button switchModeButton;
    public final LinearLayout vpnCard;

    /**
     * Only bind calls this constructor, and only after all lookups have succeeded. The arguments
     * follow the same order as the field declarations.
     */
    private ActivityMainBinding(ScrollView rootView, TextView accountText, Button actionButton, EditText emailInput,
            TextView encryptionValue, TextView freeBadge, LinearLayout loadingCard, TextView loadingText,
            Button loginButton, LinearLayout loginCard, TextView loginError, TextView loginSub, TextView loginTitle,
            Button logoutButton, TextView planText, TextView powerButton, LinearLayout serverRow, TextView serverValue,
            TextView statusSub, TextView statusTitle, Button switchModeButton, LinearLayout vpnCard) {
        this.rootView = rootView;
        this.accountText = accountText;
        this.actionButton = actionButton;
        this.emailInput = emailInput;
        this.encryptionValue = encryptionValue;
        this.freeBadge = freeBadge;
        this.loadingCard = loadingCard;
        this.loadingText = loadingText;
        this.loginButton = loginButton;
        this.loginCard = loginCard;
        this.loginError = loginError;
        this.loginSub = loginSub;
        this.loginTitle = loginTitle;
        this.logoutButton = logoutButton;
        this.planText = planText;
        this.powerButton = powerButton;
        this.serverRow = serverRow;
        this.serverValue = serverValue;
        this.statusSub = statusSub;
        this.statusTitle = statusTitle;
        this.switchModeButton = switchModeButton;
        this.vpnCard = vpnCard;
    }

    /**
     * Returns the top of the inflated tree, which is the view passed to bind. The ViewBinding
     * interface requires this method.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent and false means the view is inflated without layout params derived
     * from a parent and is not attached to anything.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that LayoutInflater can create layout params that fit it.
        // Attachment is always false here, so the addView call below is the only place the view
        // gets attached, and it is added exactly once.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        // When attachToParent is true, parent must not be null, otherwise addView throws a
        // NullPointerException. When attachToParent is false, a null parent is allowed.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the view has been added. If an ID is missing, the exception is thrown
        // while the view is already in the parent.
        return bind(view);
    }

    /**
     * Works on any view whose tree contains these IDs, not only on a view created by inflate
     * above. If the root is not a ScrollView, the cast in the final constructor call throws a
     * ClassCastException.
     */
    public static ActivityMainBinding bind(View view) {
        // viewId is reassigned before every lookup. When a null check fails, control drops out of
        // all the nested ifs with viewId still holding the ID that was not found. For example, if
        // loginCard is missing, viewId equals R.id.loginCard when the lookup exits.
        int viewId = R.id.accountText;
        // Each variable's type must match the widget type declared in the layout. Changing a view's
        // class in the XML to a type outside this one gives a ClassCastException here, not the
        // missing-view error.
        TextView accountText = ViewBindings.findChildViewById(view, viewId);
        // The checks follow the field order. If several views are missing, only the first one in
        // that order is reported, and none of the lookups after it are run.
        if (accountText != null) {
            viewId = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(view, viewId);
            if (actionButton != null) {
                viewId = R.id.emailInput;
                EditText emailInput = ViewBindings.findChildViewById(view, viewId);
                if (emailInput != null) {
                    viewId = R.id.encryptionValue;
                    TextView encryptionValue = ViewBindings.findChildViewById(view, viewId);
                    if (encryptionValue != null) {
                        viewId = R.id.freeBadge;
                        TextView freeBadge = ViewBindings.findChildViewById(view, viewId);
                        if (freeBadge != null) {
                            viewId = R.id.loadingCard;
                            LinearLayout loadingCard = ViewBindings.findChildViewById(view, viewId);
                            if (loadingCard != null) {
                                viewId = R.id.loadingText;
                                TextView loadingText = ViewBindings.findChildViewById(view, viewId);
                                if (loadingText != null) {
                                    viewId = R.id.loginButton;
                                    Button loginButton = ViewBindings.findChildViewById(view, viewId);
                                    // Once loginButton is found, the lookups go on to the card
                                    // containers and login texts in the same pattern. Every level
                                    // adds one more variable that is in scope at the final
                                    // constructor call.
                                    if (loginButton != null) {
                                        viewId = R.id.loginCard;
                                        LinearLayout loginCard = ViewBindings.findChildViewById(view,
                                                viewId);
                                        if (loginCard != null) {
                                            viewId = R.id.loginError;
                                            TextView loginError = ViewBindings.findChildViewById(view,
                                                    viewId);
                                            if (loginError != null) {
                                                viewId = R.id.loginSub;
                                                TextView loginSub = ViewBindings.findChildViewById(view,
                                                        viewId);
                                                if (loginSub != null) {
                                                    viewId = R.id.loginTitle;
                                                    TextView loginTitle = ViewBindings.findChildViewById(view,
                                                            viewId);
                                                    if (loginTitle != null) {
                                                        viewId = R.id.logoutButton;
                                                        Button logoutButton = ViewBindings.findChildViewById(view,
                                                                viewId);
                                                        if (logoutButton != null) {
                                                            viewId = R.id.planText;
                                                            TextView planText = ViewBindings.findChildViewById(view,
                                                                    viewId);
                                                            if (planText != null) {
                                                                viewId = R.id.powerButton;
                                                                TextView powerButton = ViewBindings.findChildViewById(view,
                                                                        viewId);
                                                                // powerButton is looked up as a TextView, in line
                                                                // with its field type, even though the name suggests
                                                                // a button.
                                                                if (powerButton != null) {
                                                                    viewId = R.id.serverRow;
                                                                    LinearLayout serverRow = ViewBindings.findChildViewById(view,
                                                                            viewId);
                                                                    if (serverRow != null) {
                                                                        viewId = R.id.serverValue;
                                                                        TextView serverValue = ViewBindings.findChildViewById(view,
                                                                                viewId);
                                                                        if (serverValue != null) {
                                                                            viewId = R.id.statusSub;
                                                                            TextView statusSub = ViewBindings.findChildViewById(view,
                                                                                    viewId);
                                                                            if (statusSub != null) {
                                                                                viewId = R.id.statusTitle;
                                                                                TextView statusTitle = ViewBindings.findChildViewById(view,
                                                                                        viewId);
                                                                                if (statusTitle != null) {
                                                                                    viewId = R.id.switchModeButton;
                                                                                    Button switchModeButton = ViewBindings.findChildViewById(view,
                                                                                            viewId);
                                                                                    if (switchModeButton != null) {
                                                                                        viewId = R.id.vpnCard;
                                                                                        LinearLayout vpnCard = ViewBindings.findChildViewById(view,
                                                                                                viewId);
                                                                                        // vpnCard is the last lookup. Only when it is found
                                                                                        // as well are all twenty-one variables non-null and
                                                                                        // the binding created.
                                                                                        if (vpnCard != null) {
                                                                                            // The root cast takes place only at this point,
                                                                                            // after every child has been found. A non-ScrollView
                                                                                            // root with all IDs present therefore fails here,
                                                                                            // not with the missing-view message.
                                                                                            return new ActivityMainBinding((ScrollView) view,
                                                                                                    accountText, actionButton, emailInput, encryptionValue, freeBadge,
                                                                                                    loadingCard, loadingText, loginButton, loginCard, loginError,
                                                                                                    loginSub, loginTitle, logoutButton, planText, powerButton,
                                                                                                    serverRow, serverValue, statusSub, statusTitle,
                                                                                                    switchModeButton, vpnCard);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" form. A missing vpnCard, for
        // example, is reported as "Missing required view with ID: com.weldebex.app:id/vpnCard".
        String resourceName = view.getResources().getResourceName(viewId);
        // NullPointerException is unchecked, so inflate and bind declare nothing, and the failure
        // goes straight to whoever called them.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
