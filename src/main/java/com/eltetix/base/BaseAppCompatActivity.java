/*
 * Base for toolbar screens. onCreate sets up the app context and the user store. Each
 * setContentView call then finds the view with id toolbar in the new layout, gives it the screen
 * title, makes it the action bar and hands it to the subclass's initToolbar. Subclasses call
 * setContentView after super.onCreate, with a layout that has that toolbar. The class also offers
 * toasts and a progress dialog.
 */
package com.eltetix.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.eltetix.R;
import com.eltetix.app.UserManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {
    protected UserManager userManager;
    protected Context appContext;
    protected Toolbar navToolbar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        userManager = new UserManager(appContext);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        navToolbar = findViewById(R.id.toolbar);
        navToolbar.setTitle(getTitle());
        setSupportActionBar(navToolbar);
        // getSupportActionBar is read only after setSupportActionBar, so initToolbar gets the
        // action bar built from this toolbar.
        initToolbar(navToolbar, getSupportActionBar());
    }

    public abstract void initToolbar(Toolbar toolbar, ActionBar actionBar);

    protected void setNavigationBack() {
        // Needs navToolbar, so call it only after setContentView.
        navToolbar.setNavigationOnClickListener(v -> finish());
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress() {
        progressDialog = ProgressDialog.show(this, null, "请稍候…");
    }

    protected void hideProgress() {
        // Dismisses the dialog from the last showProgress call, so showProgress must have run
        // first.
        progressDialog.dismiss();
    }
}
