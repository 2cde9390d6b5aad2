/*
 * A sliding-up panel form that sends a prevention alert with a place, a description, a category
 * picked from radio buttons and an optional camera photo. configure must run before setupView,
 * because setupView reads the static activity, offset and categories to size the panel and build
 * one radio button per category. The radio listener records the checked category, the send button
 * disables itself and submits through AlertController, and the camera button asks AlertController
 * for the camera. openCamera, setPhotoFile and showPreview carry the capture flow. The activity,
 * fragment, offset, categories, photo and preview image are static, so all instances share them
 * and the last configure call wins.
 */
package ui.prevention;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyText;
import com.google.android.material.snackbar.Snackbar;
import com.realgear.multislidinguppanel.MultiSlidingUpPanelLayout;

import java.io.File;
import java.util.List;

import app.dialogs.LoadingDialog;
import ui.incidents.AlertController;
import panels.SlidingPanelBase;
import model.Category;

@SuppressLint("ViewConstructor")
public class PreventionAlertPanel extends SlidingPanelBase {
    /**
     * Extra pixels taken off the peak height. It is set only through configure.
     */
    private static int offset;
    @SuppressLint("StaticFieldLeak")
    public static ImageView previewImage;
    /**
     * The photo passed to sendAlert. It is null when no photo is attached and is set or cleared
     * through setPhotoFile and clearPhotoFile.
     */
    private static File photoFile;
    private static List<Category> categories;

    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    private static Fragment fragment;
    private final AlertController alertController = new AlertController();
    /**
     * 0 means no category is chosen, and submitAlert refuses to send while it stays 0.
     */
    private int selectedCategoryId = 0;
    private FormularyText placeField;
    private FormularyText descriptionField;
    private Button sendButton;

    @SuppressLint("ResourceType")
    public PreventionAlertPanel(Context context, MultiSlidingUpPanelLayout panelLayout) {
        super(context, panelLayout);
        getContext().setTheme(R.style.Theme_AppCompat_DayNight);
    }

    private void onSendClicked(View btn) {
        // The button is disabled before submitting so repeated taps can't start a second send.
        // submitAlert turns it back on only when fields are missing.
        this.sendButton.setEnabled(false);
        submitAlert();
    }

    @Override
    public void applyWhiteBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.previene_add_alerta_picture, this, true);
        DisplayMetrics data = new DisplayMetrics();
        // Real metrics include the system bars, which is why both bar heights are subtracted
        // below.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(data);
        int pixelHeightOfScreen = data.heightPixels;
        // The bar heights come from the platform's own dimen resources, looked up by name.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int pixelHeightOfStatusBar = getResources().getDimensionPixelSize(resourceId);
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int pixelHeightOfNavigationBar = getResources().getDimensionPixelSize(resourceId);
        // Peak height leaves room for the status bar, navigation bar, the given offset and the tab strip
        int pixelHeightOfContent = pixelHeightOfScreen - pixelHeightOfStatusBar - offset - pixelHeightOfNavigationBar;
        // The tab strip is taken as 2/5 of densityDpi in pixels, using integer division. For
        // example, 420 dpi gives 840 / 5 = 168 px.
        int pixelHeightOfTab = Resources.getSystem().getDisplayMetrics().densityDpi * 2 / 5;
        // Example: a 2400 px screen, an 84 px status bar, offset 0 and a 126 px navigation bar
        // give 2190. Subtracting a 168 px tab and adding 1 gives 2023.
        pixelHeightOfContent = pixelHeightOfContent - pixelHeightOfTab + 1;
        setPanelState(MultiSlidingUpPanelLayout.COLLAPSED);
        setSlideDirection(MultiSlidingUpPanelLayout.SLIDE_VERTICAL);
        setPeakHeight(pixelHeightOfContent);
        descriptionField = view.findViewById(R.id.ft_descripcion);
        placeField = view.findViewById(R.id.ft_lugar);
        RadioGroup rgCategories = view.findViewById(R.id.rg_categoria);
        populateCategories(rgCategories);
        rgCategories.setOnCheckedChangeListener((group, checkedId) -> onCategoryChecked(view, group, checkedId));
        sendButton = view.findViewById(R.id.btn_enviar);
        previewImage = view.findViewById(R.id.iv_preview);
        sendButton.setOnClickListener(this::onSendClicked);
        view.findViewById(R.id.btn_camera).setOnClickListener(this::onCameraClicked);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setAlertType(int mode) {
        getContext().setTheme(R.style.Theme_AppCompat_DayNight);
        alertController.applyAlertType(mode);
    }

    private void populateCategories(RadioGroup rgCategories) {
        // The group is cleared first so a repeated call doesn't append a second set of buttons.
        rgCategories.removeAllViews();

        for (int i = 0; i < categories.size(); i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rb.setText(categories.get(i).getName());
            // Each button's view id is its category id, which is how onCategoryChecked maps a
            // checked id back to a category.
            rb.setId(categories.get(i).getId());
            rb.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text_darker));
            rb.setTextSize(14);
            rb.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.gray_text_darker));
            rgCategories.addView(rb);
        }
    }

    private void onCategoryChecked(View view, RadioGroup group, int id) {
        boolean checked = ((RadioButton) view.findViewById(id)).isChecked();
        // Only a checked button whose id matches a category changes the selection. Any other id
        // leaves the previous choice in place.
        for (int i = 0; i < categories.size(); i++) {
            if (id == categories.get(i).getId()) {
                if (checked) {
                    selectedCategoryId = categories.get(i).getId();
                }
                break;
            }
        }
    }

    private void submitAlert() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        // All three inputs are required. Otherwise the dialog closes, the button is re-enabled and
        // a missing-fields snackbar is shown.
        if (placeField.hasText() && descriptionField.hasText() && selectedCategoryId != 0) {
            String category = String.valueOf(selectedCategoryId);
            String place = placeField.getText();
            String description = descriptionField.getText();
            // photoFile is null here when no picture has been set.
            alertController.sendAlert(category, place, description, photoFile, this);
            dialog.dismiss();
        } else {
            dialog.dismiss();
            sendButton.setEnabled(true);
            Snackbar.make(this, R.string.msj_faltan_campos, Snackbar.LENGTH_LONG).show();
        }
    }

    public void configure(Activity mActivity, Fragment mFragment, int mOffset, List<Category> mCategories) {
        activity = mActivity;
        fragment = mFragment;
        offset = mOffset;
        categories = mCategories;
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The method continues only when some app can handle the capture intent, and does nothing
        // otherwise.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = alertController.createPhotoFile();
            if (AlertController.pendingPhoto != null) {
                // The photo file is handed to the camera app as a content Uri through this
                // FileProvider authority, so the camera writes the picture there.
                Uri photoUri = FileProvider.getUriForFile(activity, "com.renlenia.yosoyubb.vistas.previene.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 1 marks this capture in the fragment's result callback.
                fragment.startActivityForResult(intent, 1);
            }
        }
    }

    private void onCameraClicked(View btn) {
        alertController.requestCamera();
    }

    public void clearPhotoFile() {
        photoFile = null;
    }

    public void setPhotoFile(File file) {
        photoFile = file;
    }

    public void showPreview(Bitmap preview) {
        // The preview is written to the static image view, so it appears in whichever panel ran
        // setupView last.
        previewImage.setImageBitmap(preview);
    }
}
