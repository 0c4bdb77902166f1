/*
 * Dialog fragment for choosing the app language. onCreateView builds a fixed list of seven Option
 * rows (system default plus six language codes), marks the row matching the stored setting as
 * selected, and hands the list to a LocaleAdapter in a RecyclerView. The Change button writes
 * selectedLanguage to the "selectLang" preference, dismisses the dialog, starts SplashActivity and
 * finishes the current activity. The Close button only dismisses.
 */
package app.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.face.model.Option;
import app.face.ui.AppPreferences;

import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;
import com.pritedex.miwatchfaces.views.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LanguageDialog extends DialogFragment implements View.OnClickListener, LocaleAdapter.LocaleListener {
    /**
     * Set in onCreate only when the hosting activity implements LanguageDialogListener; it stays
     * null otherwise.
     */
    public LanguageDialogListener host;
    /**
     * Language code that Change writes to "selectLang"; it starts as an empty string.
     */
    public String selectedLanguage="";
    public RecyclerView localeList;
    public LinearLayoutManager layoutManager;
    public LocaleAdapter localeAdapter;
    public App app;
    public Button changeButton;
    public Button closeButton;
    public List<Option> localeItems;

    /**
     * onCreate replaces this App with the activity's application in any case.
     */
    public LanguageDialog(App application) {
        app = application;
    }

    /**
     * Used when the framework re-creates the showing dialog, e.g. on rotation; onCreate then takes
     * the App from the activity.
     */
    public LanguageDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain Dialog with the fragment's theme. Back press dismisses it, while the default
        // Dialog handling would cancel it.
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                LanguageDialog.this.getDialog().dismiss();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites any App given to the constructor, so a dialog re-created through the no-arg
        // constructor also has one.
        app = (App) getActivity().getApplication();
        if(getActivity() instanceof LanguageDialogListener){
            host = (LanguageDialogListener)getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The title feature must be requested before the content is set. The transparent window
        // background means only the inflated layout is drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the dialog; only Close, Change or back do.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.locale_dialog, viewGroup, false);
        changeButton = view.findViewById(R.id.btChange);
        closeButton = view.findViewById(R.id.btClose);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        localeList = view.findViewById(R.id.rvLocaleList);
        changeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // Each Option's label holds the language code compared with the stored setting, and value
        // holds the display text. The codes are distinct, so at most one row is selected. For
        // example, a stored "es" marks only the Spanish row.
        localeItems = new ArrayList<>();
        Option orderOptionDefault = new Option();
        orderOptionDefault.label = "default";
        if(app.getSettings().getSelectedLanguage().equals("default")){
            orderOptionDefault.selected = true;
        }
        orderOptionDefault.value = getString(R.string.system_default);

        Option orderOptionEn = new Option();
        orderOptionEn.label = "en";
        if(app.getSettings().getSelectedLanguage().equals("en")){
            orderOptionEn.selected = true;
        }
        orderOptionEn.value = getString(R.string.english_lang);

        Option orderOptionEs = new Option();
        orderOptionEs.label = "es";
        if(app.getSettings().getSelectedLanguage().equals("es")){
            orderOptionEs.selected = true;
        }
        orderOptionEs.value = getString(R.string.spanish_lang);

        Option orderOptionRu = new Option();
        orderOptionRu.label = "ru";
        if(app.getSettings().getSelectedLanguage().equals("ru")){
            orderOptionRu.selected = true;
        }
        orderOptionRu.value = getString(R.string.russian_lang);

        Option orderOptionPor = new Option();
        orderOptionPor.label = "pt";
        if(app.getSettings().getSelectedLanguage().equals("pt")){
            orderOptionPor.selected = true;
        }
        orderOptionPor.value = getString(R.string.portuguese_lang);

        Option orderOptionHin = new Option();
        orderOptionHin.label = "hi";
        if(app.getSettings().getSelectedLanguage().equals("hi")){
            orderOptionHin.selected = true;
        }
        orderOptionHin.value = getString(R.string.hindi_lang);

        Option orderOptionIt = new Option();
        orderOptionIt.label = "it";
        if(app.getSettings().getSelectedLanguage().equals("it")){
            orderOptionIt.selected = true;
        }
        orderOptionIt.value = getString(R.string.italian_lang);

        // The order of adding is the order of rows on screen.
        localeItems.add(orderOptionDefault);
        localeItems.add(orderOptionEn);
        localeItems.add(orderOptionEs);
        localeItems.add(orderOptionRu);
        localeItems.add(orderOptionPor);
        localeItems.add(orderOptionHin);
        localeItems.add(orderOptionIt);

        localeList.setLayoutManager(layoutManager);

        localeAdapter = new LocaleAdapter(getActivity(), this, localeItems);
        localeList.setAdapter(localeAdapter);
        localeList.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btClose){
            dismiss();
        }
        if(view.getId() == R.id.btChange){
            // apply() updates the preferences in memory at once and writes to disk asynchronously,
            // before the dialog closes and the restart begins.
            AppPreferences appPrefs = new AppPreferences(getActivity());
            appPrefs.prefs.edit().putString("selectLang", selectedLanguage).apply();
            getDialog().dismiss();

            // Starting SplashActivity and finishing this activity rebuilds the screens, so the
            // chosen language can be applied.
            Intent i = new Intent(getActivity(), SplashActivity.class);
            startActivity(i);
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Marker interface with no methods; a host activity implements it to be stored in host.
     */
    public interface LanguageDialogListener {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog.
        if (dialog != null) {
            // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, which give a
            // full-width window whose height fits its content.
            int width = -1;
            int height = -2;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
