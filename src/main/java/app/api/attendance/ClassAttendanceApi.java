/*
 * Builds the attendance-service requests for one student: a GET that lists the classes open for
 * attendance, and two PUT form submissions that record attendance from a scanned QR payload or
 * from a token, each carrying latitude and longitude. Every URL starts from
 * ApiClient.attendanceUrl and every request goes through the ApiClient singleton. The class list
 * comes back as a JSON array mapped to ClassSession objects and reaches the caller through
 * ClassListCallback, while the two submissions report through ApiClient.ValidatedCallback.
 */
package app.api.attendance;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import attendance.ClassSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

/*all metodos relacionados a las clases de asistencia*/

public class ClassAttendanceApi {

    public static void getAvailableClasses(
            Fragment fragment,
            String rut, String crrCodigo, String pcaCodigo,
            String anoIngreso, String periodo,
            String anoConfiguracion, String periodoConfiguracion,
            final ClassListCallback callback) {

        // Each argument becomes one path segment in this fixed order and is appended without
        // encoding, so an empty argument leaves an empty segment, as in ".../rut//pca/...".
        String url = ApiClient.attendanceUrl + "get_clase_disponible/"
                + rut + "/" + crrCodigo + "/" + pcaCodigo + "/"
                + anoIngreso + "/" + periodo + "/"
                + anoConfiguracion + "/" + periodoConfiguracion;

        // The callback does two jobs here. It is the error callback, because ClassListCallback
        // extends ApiClient.ErrorCallback, and it is also the target of parseClasses, which
        // receives the response body.
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseClasses(callback, json));
    }

    private static void parseClasses(
            ClassListCallback callback, String body) throws IOException {

        // Unlike the finance parsers in this document, this one does not turn an empty JSON array
        // into a server error, so the caller gets an empty list.
        ClassSession[] studentClasses = new JsonMapper()
                .fromJson(body, ClassSession[].class);
        // Arrays.asList returns a fixed-size view of the array, so it is copied into an ArrayList
        // to match the callback's parameter type.
        List<ClassSession> list = Arrays.asList(studentClasses);
        callback.onClassesLoaded(new ArrayList<>(list));
    }

    /**
     * Envia a la Api la asistencia del alumno leida desde un codigo QR
     * @param callback Recibe la respuesta de la Api
     */
    public static void updateAttendanceWithQr(
            String rut, String crrCodigo, String pcaCodigo,
            String anoIngreso, String periodo,
            String data, String latitud, String longitud,
            ApiClient.ValidatedCallback callback) {

        String url = ApiClient.attendanceUrl + "update_asistencia_alumno_with_qr/";
        FormBody parameters = new FormBody.Builder()
                .add("data", data)
                .add("rut", rut)
                .add("crr_codigo", crrCodigo)
                .add("pca_codigo", pcaCodigo)
                .add("alc_ano_ingreso", anoIngreso)
                .add("alc_periodo", periodo)
                .add("latitud", latitud)
                .add("longitud", longitud)
                .build();

        ApiClient.getInstance().putWithCallback(url, parameters, callback);
    }

    /**
     * Envia a la Api la asistencia del alumno validada con un token
     * @param callback Recibe la respuesta de la Api
     */

    public static void updateAttendanceWithToken(
            String rut, String crrCodigo, String pcaCodigo,
            String anoIngreso, String periodo,
            String token, String latitud, String longitud,
            ApiClient.ValidatedCallback callback) {

        String url = ApiClient.attendanceUrl + "update_asistencia_alumno_with_token/";
        // String.valueOf on a String reference turns null into the text "null", while the other
        // fields are added as given.
        FormBody parameters = new FormBody.Builder()
                .add("token", String.valueOf(token))
                .add("rut", rut)
                .add("crr_codigo", crrCodigo)
                .add("pca_codigo", pcaCodigo)
                .add("alc_ano_ingreso", anoIngreso)
                .add("alc_periodo", periodo)
                .add("latitud", latitud)
                .add("longitud", longitud)
                .build();

        ApiClient.getInstance().putWithCallback(url, parameters, callback);
    }

    public interface ClassListCallback extends ApiClient.ErrorCallback {
        void onClassesLoaded(ArrayList<ClassSession> classes);
    }
}
