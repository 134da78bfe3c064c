/*
 * Stand-in for the app's HR server, which can't be had here: a small working replacement that
 * answers the app's calls under /api/HRMSECare/ from the data in stubs/hrms-data.json, in the
 * JSON shapes the app reads. It keeps what the app posts (profile pictures, attendance, job
 * applications) in memory.
 */
package sipl.sunrisingstaffing.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through handle: it first reads the URL-encoded form body, then serves paths
 * under /letters/ with a generated PDF and sends every other path to answer, keyed on the last
 * path segment. Every reply it sends has status 200; failures come back in the body as a
 * one-element JSON array with an "Error" field, and a JSONException becomes an IOException.
 * Employees are found by CandidateID, from a request header or a form field depending on the call;
 * Login instead matches CandidateCode, ignoring case. The posted pictures, attendance and
 * applications last only as long as this instance, and stop frees the port.
 */
public class HrmsServer {

    private final HttpServer server;
    private final JSONObject data;
    /** The pictures the app posted, base64, by employee ID. */
    public final Map<String, String> profilePics = new HashMap<>();
    private final Set<String> applications = new HashSet<>();
    /** Every attendance mark, as "employee ID/IN" or "employee ID/OUT", oldest first. */
    public final List<String> attendance = new ArrayList<>();

    /** Starts the server on 127.0.0.1 and a free port. */
    public HrmsServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/hrms-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app's server setting takes, e.g. http://127.0.0.1:41234. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            Map<String, String> form = form(exchange);
            if (path.startsWith("/letters/")) {
                body = offerLetter(employee(path.substring("/letters/".length()).replace(".pdf", "")));
                type = "application/pdf";
            } else {
                body = answer(path.substring(path.lastIndexOf('/') + 1), form, exchange).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String call, Map<String, String> form, HttpExchange exchange) throws JSONException {
        String header;
        JSONObject employee;
        switch (call) {
            case "Login":
                employee = null;
                for (JSONObject e : list("employees")) {
                    if (e.getString("CandidateCode").equalsIgnoreCase(form.get("EMP_CODE"))) {
                        employee = e;
                    }
                }
                if (employee == null || !employee.getString("Password").equals(form.get("PASSWORD"))) {
                    return error("Invalid employee code or password.");
                }
                JSONObject session = new JSONObject();
                for (String key : new String[]{"CandidateID", "CandidateCode", "CandidateName", "CandidateEmail", "CandidateType"}) {
                    session.put(key, employee.getString(key));
                }
                return new JSONArray().put(session).toString();
            case "GetEmployeeProfilePic":
                employee = employee(exchange.getRequestHeaders().getFirst("CandidateEmpID"));
                if (employee == null) {
                    return "[]";
                }
                String pic = profilePics.get(employee.getString("CandidateID"));
                return new JSONArray().put(new JSONObject().put("ProfilePic", pic == null ? JSONObject.NULL : pic)).toString();
            case "UpdateProfilePic":
                employee = employee(form.get("EMP_ID"));
                if (employee == null) {
                    return error("Employee not found.");
                }
                String picture = form.get("PROFILE_PIC");
                if (picture == null || picture.trim().isEmpty()) {
                    return new JSONArray().put(new JSONObject().put("State", false).put("Res", "No picture was sent.")).toString();
                }
                profilePics.put(employee.getString("CandidateID"), picture);
                return new JSONArray().put(new JSONObject().put("State", true)).toString();
            case "MarkAttendanceGeoFancing":
                return markAttendance(form);
            case "GetJobInfo":
                header = exchange.getRequestHeaders().getFirst("SearchCond");
                String search = header == null ? "" : header.trim().toLowerCase(Locale.ENGLISH);
                JSONArray jobs = new JSONArray();
                for (JSONObject job : list("jobs")) {
                    String text = (job.getString("JobTitle") + " " + job.getString("DesignationName") + " " + job.getString("JobDescription")).toLowerCase(Locale.ENGLISH);
                    if (text.contains(search)) {
                        jobs.put(job);
                    }
                }
                return jobs.length() == 0 ? error("No record found") : jobs.toString();
            case "ApplyJob":
                String result = "No such job.";
                for (JSONObject job : list("jobs")) {
                    if (String.valueOf(job.getInt("JobID")).equals(form.get("JOB_ID"))) {
                        result = applications.add(form.get("JOB_ID") + "/" + form.get("CANDIDATE_ID"))
                                ? "Applied successfully for " + job.getString("JobTitle") + "."
                                : "You have already applied for this job.";
                    }
                }
                return new JSONArray().put(new JSONObject().put("Result", result)).toString();
            case "GetEMSDataForMobile":
                return new JSONObject().put("Generalsetting", new JSONArray().put(new JSONObject().put("ValuePart", data.getString("disclaimer")))).toString();
            case "GetDownLoadURLSNew":
                header = exchange.getRequestHeaders().getFirst("EmpID");
                employee = employee(header);
                if (employee == null) {
                    return error("Employee not found.");
                }
                if (!employee.getBoolean("OfferLetter")) {
                    return new JSONArray().put(new JSONObject().put("Res", "Offer letter is not generated yet.")).toString();
                }
                return new JSONArray().put(new JSONObject().put("Res", "").put("DownloadURL", url() + "/letters/" + header + ".pdf")).toString();
            default:
                return error("Unknown call " + call);
        }
    }

    /** A geofence: the mark counts only within the employee's site radius. */
    private String markAttendance(Map<String, String> form) throws JSONException {
        JSONObject employee = employee(form.get("EMP_ID"));
        if (employee == null) {
            return error("Employee not found.");
        }
        String status = form.get("STATUS");
        double distance;
        try {
            distance = metres(Double.parseDouble(form.get("LATITUDE")), Double.parseDouble(form.get("LONGITUDE")),
                    employee.getDouble("Latitude"), employee.getDouble("Longitude"));
        } catch (NumberFormatException | NullPointerException e) {
            return error("Location is missing.");
        }
        if (distance > employee.getDouble("Radius")) {
            return error(String.format(Locale.ENGLISH, "You are %.0f m from your work site; attendance can be marked within %.0f m.", distance, employee.getDouble("Radius")));
        }
        attendance.add(employee.getString("CandidateID") + "/" + status);
        String when = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date());
        return new JSONArray().put(new JSONObject().put("Error", "").put("Msg", status)
                .put("AttendanceMsg", "Attendance " + status + " marked at " + when + ".")).toString();
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A one-page PDF that names the employee, made from the record. */
    private static byte[] offerLetter(JSONObject employee) throws JSONException {
        String text = employee == null ? "No such employee" : "Offer Letter: " + employee.getString("CandidateName") + " (" + employee.getString("CandidateCode") + ")";
        String content = "BT /F1 18 Tf 72 720 Td (" + text.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JSONObject employee(String id) throws JSONException {
        for (JSONObject e : list("employees")) {
            if (e.getString("CandidateID").equals(id)) {
                return e;
            }
        }
        return null;
    }

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static String error(String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Error", message)).toString();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
