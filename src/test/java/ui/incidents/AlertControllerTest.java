/*
 * Runs the incident report flow from the map on a Robolectric host. The user logs in, opens the
 * incidents screen from the More list and switches to the map. They fill the report panel, take a
 * photo through a faked camera app and send it, then see the new incident at the top of the list.
 * The @Before step grants location and camera permissions, plants a last known GPS fix and
 * registers one activity for ACTION_IMAGE_CAPTURE, so position and camera come without hardware.
 * The sent report is read back from StubBackend's "incidents" data.
 */
package ui.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.test.core.app.ApplicationProvider;

import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyText;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppDriver;
import testing.loansincj.Screens;

@RunWith(RobolectricTestRunner.class)
public class AlertControllerTest {

    /**
     * Row passed to Screens.openFromMore to reach IncidentsFragment; IncidentsFragmentTest uses
     * the same value.
     */
    private static final int PREVIENE_ROW = 7;

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // This fix is the position the test later expects both on the map and in the sent report
        // (-36.8221).
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-36.8221);
        fix.setLongitude(-73.0135);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A camera app that takes ACTION_IMAGE_CAPTURE.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Robolectric's package manager resolves an intent only to what is registered with it, so
        // this is the one activity the capture intent can reach.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** What the camera app writes: a noisy 1600 x 1600 JPEG of well over 2 MB. */
    private static void takePhoto() throws IOException {
        BufferedImage photo = new BufferedImage(1600, 1600, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise every run. Random noise compresses poorly, which keeps
        // the quality 1 JPEG above 2 MB.
        Random random = new Random(7);
        for (int y = 0; y < 1600; y++) {
            for (int x = 0; x < 1600; x++) {
                photo.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam best = writer.getDefaultWriteParam();
        best.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        best.setCompressionQuality(1f);
        // Writes to the file AlertController.pendingPhoto names, as the camera app would before
        // returning its result.
        try (ImageOutputStream out = ImageIO.createImageOutputStream(AlertController.pendingPhoto)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(photo, null, null), best);
        }
        writer.dispose();
        // Guards the premise: the later check that the sent photo is at most 2 MB only shows a
        // reduction if the taken photo is larger.
        assertTrue(AlertController.pendingPhoto.length() > 2 * 1024 * 1024);
    }

    @Test
    public void reportsAnIncidentWithAPhotoFromTheMap() throws IOException {
        // The RUT is the valid one from RutFormatterTest, and the backend keys it as 12345678.
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        IncidentsFragment incidents = (IncidentsFragment) Screens.openFromMore(main, PREVIENE_ROW);
        AppDriver.await("the incidents", () -> ((ListView) incidents.getView().findViewById(R.id.lv_incidencias)).getAdapter() != null);

        // btnRight swaps the list for the map, and the map's AlertController is found in the
        // listFragment container.
        Screens.click(main.findViewById(R.id.btnRight));
        AlertController map = (AlertController) main.getSupportFragmentManager().findFragmentById(R.id.listFragment);
        IncidentMapView mapView = map.getView().findViewById(R.id.map_incidencias);
        AppDriver.await("the campus areas", () -> mapView.getAreas().size() == 2);
        // The map position's x carries the latitude of the planted fix.
        assertEquals(-36.8221, mapView.getUserPosition().getX(), 1e-9);
        AppDriver.await("the report panel", () -> map.getView().findViewById(R.id.rg_categoria) != null);
        View panel = map.getView();

        // Nothing filled in: the code's message, and the send button can be used again.
        Screens.click(panel.findViewById(R.id.btn_enviar));
        assertTrue(AppDriver.texts(main).contains("Faltan campos por completar"));
        // A failed validation leaves the send button enabled, so the user can send again after
        // filling the fields.
        assertTrue(panel.findViewById(R.id.btn_enviar).isEnabled());

        RadioButton maintenance = panel.findViewById(26);
        assertEquals("Mantención", maintenance.getText().toString());
        maintenance.setChecked(true);
        ((FormularyText) panel.findViewById(R.id.ft_lugar)).setData("Laboratorio de redes");
        ((FormularyText) panel.findViewById(R.id.ft_descripcion)).setData("Gotera sobre los equipos");

        Screens.click(panel.findViewById(R.id.btn_camera));
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        takePhoto();
        // With EXTRA_OUTPUT the image travels in the file, not in the result, so null result data
        // is enough here.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Screens.settle();
        assertNotNull(((ImageView) panel.findViewById(R.id.iv_preview)).getDrawable());

        Screens.click(panel.findViewById(R.id.btn_enviar));
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains("La incidencia fue registrada."));
        // Reports are stored under "incidencias" by RUT without dots or check digit, and get(0) is
        // the first one for this user.
        JsonNode reported = StubBackend.data("incidents").with("incidencias").withArray("12345678").get(0);
        assertEquals("Laboratorio de redes", reported.path("lugar").asText());
        assertEquals("21", reported.path("smp_codigo").asText());
        assertEquals("-36.8221", reported.path("latitude").asText());
        int photoBytes = reported.path("imagen_bytes").asInt();
        // The byte count the backend received must be positive and at most 2 * 1024 * 1024 =
        // 2097152.
        assertTrue("photo sent under 2 MB: " + photoBytes, photoBytes > 0 && photoBytes <= 2 * 1024 * 1024);

        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Aceptar"));
        // After the dialog closes, the list reloads and the new report is its first row, in state
        // "Recibida".
        AppDriver.await("the new incident in the list", () -> Screens.rows(incidents.getView().findViewById(R.id.lv_incidencias))
                .startsWith("Mantención\nRecibida\nLaboratorio de redes\nGotera sobre los equipos\n"));
    }
}
