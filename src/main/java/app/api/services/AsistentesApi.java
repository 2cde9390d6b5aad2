/*
 * Queries the finance service for the assistants of a career code and for the hours one assistant
 * has on a given date, and creates a reservation with a POST form. Both reads pass the response
 * body to a private parser that maps a JSON array to model objects. A non-empty array goes to the
 * loaded callback, while an empty one is reported through onServerError with a fixed network-error
 * message, so callers never receive an empty list.
 */
package app.api.services;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

import models.Especialista;
import models.Hora;

/*all metodos relacionados a los asistentes y sus reservas*/

public class AsistentesApi {

    public static void getAsistentes(Fragment fragment,
                                     String crrCodigo,
                                     final AsistentesCallback callback) {

        // The career code is the only path segment and is appended without encoding.
        String url = ApiClient.financeUrl + "get_asistentes/" + crrCodigo;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseAsistentes(callback, json));
    }

    public static void getHorasAsistentes(Fragment fragment,
                                          String maeRut, String fecha,
                                          final HorasAsistentesCallback callback) {

        // The date follows the assistant's rut as a second path segment. For example, maeRut "R"
        // and fecha "F" give "get_horas_asistentes/R/F".
        String url = ApiClient.financeUrl + "get_horas_asistentes/" + maeRut + "/" + fecha;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseHoras(callback, json));
    }

    private static void parseAsistentes(
            AsistentesCallback callback, String body) throws IOException {

        Especialista[] asistentesArray = new JsonMapper()
                .fromJson(body, Especialista[].class);
        List<Especialista> list = Arrays.asList(asistentesArray);

        // An empty array such as "[]" lands in the else branch and is reported as a server error
        // instead of an empty list.
        if (list.size() > 0)
        {
            callback.onAsistentesLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    private static void parseHoras(
            HorasAsistentesCallback callback, String body) throws IOException {

        Hora[] horasAsistentesArray = new JsonMapper()
                .fromJson(body, Hora[].class);
        List<Hora> list = Arrays.asList(horasAsistentesArray);

        if (list.size() > 0)
        {
            callback.onHorasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    /**
     * The fields go out in the order alu_rut, mae_rut, dia, fecha, hora_inicio, which differs from
     * the parameter order, so callers must pass horaInicio before fecha.
     */
    public static void createReserva(String aluRut, String maeRut, String dia, String horaInicio, String fecha,
                                     final ApiClient.ValidatedCallback callback) {
        String url = ApiClient.financeUrl + "create_reserva/";
        FormBody parameters = new FormBody.Builder()
                .add("alu_rut", aluRut)
                .add("mae_rut", maeRut)
                .add("dia", dia)
                .add("fecha", fecha)
                .add("hora_inicio", horaInicio)
                .build();

        // Creation uses POST, while the attendance updates in this document use PUT.
        ApiClient.getInstance().postWithCallback(url, parameters, callback);
    }

    public interface AsistentesCallback extends ApiClient.ErrorCallback {
        void onAsistentesLoaded(List<Especialista> asistentes);
    }

    public interface HorasAsistentesCallback extends ApiClient.ErrorCallback {
        void onHorasLoaded(List<Hora> horas);
    }
}
