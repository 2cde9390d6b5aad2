/*
 * Wraps the server endpoints for polygons, categories, creating an incident and uploading an
 * incident image. Each fetch builds a URL under ApiClient.previeneV2Url and passes ApiClient a
 * lambda. The lambda parses the response string with a new Jackson ObjectMapper and calls the
 * matching callback method. An empty array or an invalid response goes to onServerError instead.
 * uploadImage first shrinks the image file in place by recompressing it as JPEG, then posts it as
 * multipart form data.
 */
package incident;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import com.fasterxml.jackson.databind.ObjectMapper;

import model.Category;
import model.IncidentResponse;
import model.Polygon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class IncidentRepository {
    public interface PolygonCallback extends ApiClient.ErrorCallback {
        void onPolygons(List<Polygon> polygons);
    }

    public static void fetchPolygons(PolygonCallback callback) {
        String url = ApiClient.previeneV2Url + "get_polygon/";
        // Uses getAuthorized rather than fetchIfAttached, so no Fragment is needed for this
        // request.
        ApiClient.getInstance().getAuthorized(url, callback, response -> parsePolygons(callback, response));
    }

    private static void parsePolygons(PolygonCallback callback, String response) throws IOException {
        ObjectMapper parser = new ObjectMapper();
        List<Polygon> polygons = Arrays.asList(parser.readValue(response, Polygon[].class));
        // An empty array reaches onServerError with a fixed network-error text, so onPolygons only
        // gets non-empty lists.
        if (polygons.size() > 0) callback.onPolygons(polygons);
        else callback.onServerError("Alerta: Error de Red, Intente más tarde");
    }

    public interface CategoryCallback extends ApiClient.ErrorCallback {
        void onCategories(List<Category> categories);
    }

    public static void fetchCategories(Fragment fragment, CategoryCallback callback) {
        String url = ApiClient.previeneV2Url + "get_categorias/";
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, response -> parseCategories(callback, response));
    }

    private static void parseCategories(CategoryCallback callback, String response) throws IOException {
        ObjectMapper parser = new ObjectMapper();
        List<Category> categoryList = Arrays.asList(parser.readValue(response, Category[].class));
        // The same empty-array rule applies here: onCategories is called only when at least one
        // category was parsed.
        if (categoryList.size() > 0) callback.onCategories(categoryList);
        else callback.onServerError("Alerta: Error de Red, Intente más tarde");
    }

    public interface IncidentCallback extends ApiClient.ErrorCallback {
        void onIncidentResult(IncidentResponse response);
    }

    /**
     * Every value goes out as a text form field. The Double coordinates go through String.valueOf,
     * so a null latitude or longitude is sent as the text "null". smpCode is sent as its decimal
     * digits. Only the image path is sent here; the image bytes go separately through uploadImage.
     */
    public static void createIncident(String rut, String categoryCode, String place, String description, String imagePath, Double latitude, Double longitude, int smpCode, IncidentCallback callback) {
        String url = ApiClient.previeneV2Url + "create_incidencia/";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("rut", rut);
        builder.addFormDataPart("cat_codigo", categoryCode);
        builder.addFormDataPart("lugar", place);
        builder.addFormDataPart("descripcion", description);
        builder.addFormDataPart("img_path", imagePath);
        builder.addFormDataPart("latitude", String.valueOf(latitude));
        builder.addFormDataPart("longitude", String.valueOf(longitude));
        builder.addFormDataPart("smp_codigo", String.valueOf(smpCode));
        MultipartBody multipartBody = builder.build();
        ApiClient.getInstance().postAuthorized(url, multipartBody, callback, response -> {
            parseIncidentResponse(callback, response);
        });
    }

    private static void parseIncidentResponse(IncidentCallback callback, String response) throws IOException {
        ObjectMapper parser = new ObjectMapper();
        IncidentResponse responseObject = parser.readValue(response, IncidentResponse.class);
        // isValid picks the branch. On failure, the server's own message is passed to
        // onServerError, not the fixed network text.
        if (responseObject.isValid()) callback.onIncidentResult(responseObject);
        else callback.onServerError(responseObject.getMessage());
    }

    /**
     * Converts bytes to binary megabytes; for example, 3,145,728 bytes gives 3.0.
     */
    private static double bytesToMegabytes(long bytes) {
        return bytes / (1024.0 * 1024.0);
    }

    /**
     * Re-encodes the image as JPEG over the same file at the given quality, on the 0 to 100 scale.
     * If decoding fails, the file is left as it was and the error is only printed, so the caller
     * never sees an exception.
     */
    private static void compressImage(File file, int quality) {
        try {
            // An undecodable file fails here, before the stream empties it.
            Bitmap bitmap = Objects.requireNonNull(BitmapFactory.decodeFile(file.getPath()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public static void uploadImage(File imageFile, String imgPath, int infCodigo, int incCodigo, int linAgno, int linCorrelativo, int lndCorrelativo, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.previeneV2Url + "upload_imagen/";
        // passes counts the recompressions and sets each quality: pass 0 uses 90, pass 1 uses 80,
        // and so on down to 0 on pass 9.
        int passes = 0;
        try {
            // Recompress with decreasing quality until the file is at most 2 MB, at most 10 times.
            while (bytesToMegabytes(imageFile.length()) > 2.0 && passes < 10) {
                // Each pass decodes the already-compressed file, so the losses stack. A file still
                // above 2 MB after the quality-0 pass is uploaded anyway once the loop stops.
                compressImage(imageFile, 100 - ((passes + 1) * 10));
                passes++;
            }

            MediaType mediaType = MediaType.parse("image/jpg");
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("inf_codigo", String.valueOf(infCodigo));
            builder.addFormDataPart("inc_codigo", String.valueOf(incCodigo));
            builder.addFormDataPart("img_path", imgPath);
            // The file part uses imgPath as its file name and is always labelled image/jpg,
            // whatever the file holds.
            builder.addFormDataPart("File", imgPath, RequestBody.create(imageFile, mediaType));
            // The three lin/lnd fields are sent only together: if any one of them is 0, none of
            // them is added.
            if (linAgno != 0 && linCorrelativo != 0 && lndCorrelativo != 0) {
                builder.addFormDataPart("lin_agno", String.valueOf(linAgno));
                builder.addFormDataPart("lin_correlativo", String.valueOf(linCorrelativo));
                builder.addFormDataPart("lnd_correlativo", String.valueOf(lndCorrelativo));
            }
            MultipartBody multipartBody = builder.build();

            // The server's answer goes straight to the ValidatedCallback, with no parsing in this
            // class.
            ApiClient.getInstance().postWithTimeout(url, multipartBody, callback);

        } catch (Exception exception) {
            // Exceptions thrown while building or starting the request reach onServerError with
            // the fixed network-error text.
            callback.onServerError("Alerta: Error de Red, Intente más tarde");
            exception.printStackTrace();
        }
    }


}
