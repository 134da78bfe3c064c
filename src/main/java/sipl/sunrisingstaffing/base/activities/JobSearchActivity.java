/*
 * Shows a list of job openings fetched from a web API, and lets the user filter the list, open one
 * job's full details and apply for it. onCreate loads the unfiltered list with getJobs(""), and
 * the search menu item runs getJobs again with the typed text, which is sent as a SearchCond
 * request header. Each response is parsed into JobInfo objects held in jobInfoList, and the inner
 * adapter binds these into cards whose buttons open a detail dialog or post an application. The
 * activity and the adapter share the progress dialog methods. The isActivityOnFront flag is set in
 * onStart and cleared from onPause on, and it decides whether that progress dialog is shown or
 * dismissed at all.
 */
package sipl.sunrisingstaffing.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;
import sipl.sunrisingstaffing.base.app.Application;
import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;
import sipl.sunrisingstaffing.base.models.JobInfo;
import sipl.sunrisingstaffing.base.supportclasses.AlertDialogManager;
import sipl.sunrisingstaffing.base.supportclasses.Connectivity;
import sipl.sunrisingstaffing.base.supportclasses.ProgressDialogManager;

public class JobSearchActivity extends AppCompatActivity {

    /**
     * Shared by reference with the adapter built in getJobs, so clearing and refilling it changes
     * what an existing adapter holds; it is created in onCreate before the first request is sent.
     */
    List<JobInfo> jobInfoList;
    RecyclerView recycler_view_job_info;
    /**
     * After each parsed response exactly one of these two layouts ends up visible: llRecycler when
     * at least one job was read, llNoRecordFound otherwise.
     */
    LinearLayout llNoRecordFound, llRecycler;
    /**
     * Each showDialog call made while the activity is in front replaces this with a new progress
     * dialog, so dismissDialog only closes the most recent one.
     */
    Dialog pDialog;
    /**
     * Volley tag for the list requests; the lifecycle methods below cancel by this tag, while the
     * adapter queues its apply requests under its own tag.
     */
    String tag_string_req = JobSearchActivity.class.getSimpleName();
    AlertDialogManager alertDialogManager;
    /**
     * Starts false and stays false until onStart runs, so the first getJobs call made from
     * onCreate shows no progress dialog; showDialog and dismissDialog both do nothing while this
     * is false.
     */
    boolean isActivityOnFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_search);
        // Any exception during setup, including one thrown while building the first request, is
        // shown as a toast instead of ending the activity.
        try {
            getControls();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Jobs");
            }
            jobInfoList = new ArrayList<>();
            // An empty search condition asks the server for the unfiltered list; it is sent as an
            // empty SearchCond header.
            getJobs("");
        } catch (Exception ex) {
            Application.showToast("Exception: " + ex.getMessage());
        }
    }

    private void getControls() {
        recycler_view_job_info = findViewById(R.id.recycler_view_job_info);
        llNoRecordFound = findViewById(R.id.llNoRecordFound);
        llRecycler = findViewById(R.id.llRecycler);
    }

    //Activity on start in running on foreground
    @Override
    protected void onStart() {
        super.onStart();
        isActivityOnFront = true;
    }

    //Activity onPause is running on background
    @Override
    protected void onPause() {
        super.onPause();
        //the request cancelled below never calls back, so its progress dialog is dismissed here.
        dismissDialog();
        // Cleared only after dismissDialog has run, because dismissDialog does nothing once this
        // flag is false and the dialog would then stay on screen.
        isActivityOnFront = false;
        //to cancel all network request.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    //Activity onStop is running on background
    @Override
    protected void onStop() {
        super.onStop();
        isActivityOnFront = false;
        //to cancel all network request.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    //Activity onDestroy is running on background
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        //to cancel all network request.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.job_detail_info_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate and closes the activity instead of navigating
        // to a parent; any other item falls through to the default handling.
        switch (item.getItemId()) {
            case R.id.action_search:
                showJobSearchDialog();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showJobSearchDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(JobSearchActivity.this);
        alert.setTitle("Job Search");
        final EditText input = new EditText(JobSearchActivity.this);
        // setHeight takes pixels, so the box is 90 pixels tall whatever the screen density.
        input.setHeight(90);
        alert.setView(input);
        // The empty listener only makes the OK button exist; its real handler is attached after
        // show() below, which replaces the default dismiss-on-click so the dialog stays open when
        // the input is blank.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // getButton returns the button only once the dialog has been shown, so this call must come
        // after show().
        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validating
                if (!input.getEditableText().toString().trim().equals("")) {
                    getJobs(input.getText().toString().trim());
                    alertDialog.dismiss();
                }
            }
        });
    }

    /*This is get data method*/
    public void getJobs(final String searchCond) {
        // Shown before the request is queued; the success path and the error path both dismiss it.
        showDialog();
        String url = "https://api.jobs-portal.example/api/HRMSECare/GetJobInfo";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    // The body must be a JSON array; a body that is not an array, or a missing or
                    // wrongly typed field, raises JSONException and falls to the catch, which
                    // shows the no-record layout.
                    JSONArray jObj = new JSONArray(response);
                    if (jObj.length() > 0) {
                        // The old list is dropped only when the new array has elements; an empty
                        // array leaves jobInfoList as it was and just switches to the no-record
                        // layout.
                        jobInfoList.clear();
                        for (int i = 0; i < jObj.length(); i++) {
                            JSONObject job = jObj.getJSONObject(i);
                            // A row carrying an Error key adds no job; the size check after the
                            // loop sets the final visibility, so a mix of error rows and job rows
                            // still shows the jobs.
                            if (!job.has("Error")) {
                                JobInfo j = new JobInfo();
                                // A field whose string value is "null", which is what getString
                                // returns for JSON null, is stored as an empty string so the cards
                                // never print the word; getInt requires JobID to be numeric.
                                j.JobID = String.valueOf(job.getInt("JobID")).equalsIgnoreCase("null") ? "" : String.valueOf(job.getInt("JobID"));
                                j.RefCode = job.getString("RefCode").equalsIgnoreCase("null") ? "" : job.getString("RefCode");
                                j.JobTitle = job.getString("JobTitle").equalsIgnoreCase("null") ? "" : job.getString("JobTitle");
                                j.JobDescription = job.getString("JobDescription").equalsIgnoreCase("null") ? "" : job.getString("JobDescription");
                                j.ExperienceYear = job.getString("ExperienceYear").equalsIgnoreCase("null") ? "" : job.getString("ExperienceYear");
                                j.ExperienceMonth = job.getString("ExperienceMonth").equalsIgnoreCase("null") ? "" : job.getString("ExperienceMonth");
                                j.JobType = job.getString("JobType").equalsIgnoreCase("null") ? "" : job.getString("JobType");
                                j.SalaryType = job.getString("SalaryType").equalsIgnoreCase("null") ? "" : job.getString("SalaryType");
                                j.EmploymentType = job.getString("EmploymentType").equalsIgnoreCase("null") ? "" : job.getString("EmploymentType");
                                j.FromSalary = job.getString("FromSalary").equalsIgnoreCase("null") ? "" : (job.getString("FromSalary"));
                                j.ToSalary = job.getString("ToSalary").equalsIgnoreCase("null") ? "" : (job.getString("ToSalary"));
                                j.NoOfVacancies = job.getString("NoOfVacancies").equalsIgnoreCase("null") ? "" : (job.getString("NoOfVacancies"));
                                j.Venue = job.getString("Venue").equalsIgnoreCase("null") ? "" : job.getString("Venue");
                                j.InterviewFrom = job.getString("InterviewFrom").equalsIgnoreCase("null") ? "" : job.getString("InterviewFrom");
                                j.InterviewTo = job.getString("InterviewTo").equalsIgnoreCase("null") ? "" : job.getString("InterviewTo");
                                j.DesignationName = job.getString("DesignationName").equalsIgnoreCase("null") ? "" : job.getString("DesignationName");
                                jobInfoList.add(j);
                            } else {
                                llRecycler.setVisibility(View.GONE);
                                llNoRecordFound.setVisibility(View.VISIBLE);
                            }
                        }
                        if(jobInfoList.size()>0){
                            llNoRecordFound.setVisibility(View.GONE);
                            llRecycler.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are created on every load that
                            // yields jobs, so a search replaces the whole list instead of updating
                            // the old adapter.
                            recycler_view_job_info.setLayoutManager(new LinearLayoutManager(JobSearchActivity.this));
                            Job_Info_Recycler_Adapter adapter = new Job_Info_Recycler_Adapter(JobSearchActivity.this, jobInfoList);
                            recycler_view_job_info.setAdapter(adapter);
                        }else{
                            llRecycler.setVisibility(View.GONE);
                            llNoRecordFound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        llRecycler.setVisibility(View.GONE);
                        llNoRecordFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    llRecycler.setVisibility(View.GONE);
                    llNoRecordFound.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors leave the current list and the layout visibility
                // unchanged; only the progress dialog is closed.
                dismissDialog();
                Application.showToast("Unable to reach the server, please try again.");
            }
        }) {

            /**
             * Passing request headers.
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // These values travel as HTTP headers even though the request is a GET; SearchCond
                // is the only one that changes from call to call.
                params.put("IPAddress", Connectivity.getWifiIPAddress(JobSearchActivity.this));
                params.put("Token", ApplicationConfiguration.GetToken());
                params.put("SearchCond", searchCond);
                return params;
            }
        };
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    //////////////////////////////////////////////Launch Dialog Methods Start Here//////////////////////////////////////////////////////////////////////////////
    public  void showDialog() {
        // When called from onCreate the flag is still false, so no dialog is created and pDialog
        // stays null until a later call.
        if (isActivityOnFront) {
            pDialog = ProgressDialogManager.getInstance().progressDialog(this);
            pDialog.show();
        }
    }
    public void dismissDialog() {
        if (isActivityOnFront) {
            // The null check covers the case where showDialog never created a dialog, as on the
            // first load.
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    //////////////////////////////////////////////Launch Dialog Methods End Here//////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, the same as the up arrow.
        finish();
    }


    /**
     * Binds JobInfo items to cards and handles the two actions on each card; its showDialog and
     * dismissDialog calls reach the activity's methods, since the adapter declares no methods by
     * those names.
     */
    class Job_Info_Recycler_Adapter extends RecyclerView.Adapter<Job_Info_Recycler_Adapter.ViewHolder> {

        /**
         * Apply requests are queued under this tag and not the activity's, so the cancellations in
         * the activity's lifecycle methods do not name them.
         */
        String tag_string_req = "JobInfoRecyclerAdapter";

        List<JobInfo> jobList;
        Context context;
        ProgressDialog pDialog;
        boolean isActivityOnFront;
        /**
         * Holds the most recently opened detail dialog so that its close control can dismiss it.
         */
        Dialog showJobDetailDialog;

        public Job_Info_Recycler_Adapter(Context context, List<JobInfo> jobList) {
            this.context = context;
            this.jobList = jobList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public TextView text_job_reference_code, text_job_title, text_job_designation_name, text_job_interview_date;
            public Button button_view, button_apply;

            public ViewHolder(CardView itemView) {
                super(itemView);
                cardView = itemView;
                text_job_reference_code = cardView.findViewById(R.id.text_job_reference_code);
                text_job_title = cardView.findViewById(R.id.text_job_title);
                text_job_designation_name = cardView.findViewById(R.id.text_job_designation_name);
                text_job_interview_date = cardView.findViewById(R.id.text_job_interview_date);
                button_view = cardView.findViewById(R.id.button_view);
                button_apply = cardView.findViewById(R.id.button_apply);
            }
        }

        @Override
        public Job_Info_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.jobsearchcardlist, parent, false);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final Job_Info_Recycler_Adapter.ViewHolder holder, int position) {
            JobInfo jobInfo = jobList.get(position);

            // Values are joined into HTML text, so Html.fromHtml also interprets any markup that
            // comes inside the server's strings.
            holder.text_job_reference_code.setText(Html.fromHtml("<b>Ref Code : </b>" + jobInfo.RefCode));
            holder.text_job_title.setText(Html.fromHtml("<b>Description</b> : " + jobInfo.JobTitle));
            holder.text_job_designation_name.setText(Html.fromHtml("<b>Designation</b> : " + jobInfo.DesignationName));
            holder.text_job_interview_date.setText(Html.fromHtml("<b>Interview Date</b> : " + jobInfo.InterviewFrom + " - " + jobInfo.InterviewTo));
            // The bound JobInfo is stored on each button so the listeners read the item that is
            // current at click time; a recycled holder gets its tags overwritten on each bind.
            holder.button_view.setTag(jobInfo);
            holder.button_apply.setTag(jobInfo);

            holder.button_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JobInfo jobInfo = (JobInfo) v.getTag();
                    showJobDetailDialog = showJobDetailDialog(jobInfo);
                }
            });

            holder.button_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JobInfo jobInfo = (JobInfo) view.getTag();
                    applyJob(jobInfo, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            return jobList.size();
        }

        /**
         * Builds the detail dialog from the custom layout, shows it and returns it; the caller
         * stores the result in showJobDetailDialog, which the close listener reads when it is
         * clicked.
         */
        public Dialog showJobDetailDialog(JobInfo jobInfo) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_job_detail_dialog, null, false);

            TextView txtJobID = dialogView.findViewById(R.id.txtJobID);
            TextView txtJobRefCode = dialogView.findViewById(R.id.txtJobRefCode);
            TextView txtJobTitle = dialogView.findViewById(R.id.txtJobTitle);
            TextView txtJobDescription = dialogView.findViewById(R.id.txtJobDescription);
            TextView txtExperience = dialogView.findViewById(R.id.txtExperience);
            TextView txtJobType = dialogView.findViewById(R.id.txtJobType);
            TextView txtSalaryType = dialogView.findViewById(R.id.txtSalaryType);
            TextView txtEmploymentType = dialogView.findViewById(R.id.txtEmploymentType);
            TextView txtSalaryRange = dialogView.findViewById(R.id.txtSalaryRange);
            TextView txtNoOfVacancies = dialogView.findViewById(R.id.txtNoOfVacancies);
            TextView txtMMInterviewerEmpID = dialogView.findViewById(R.id.txtMMInterviewerEmpID);
            TextView txtVenue = dialogView.findViewById(R.id.txtVenue);
            TextView txtInterviewDate = dialogView.findViewById(R.id.txtInterviewDate);
            TextView txtDesignationName = dialogView.findViewById(R.id.txtDesignationName);
            LinearLayout llCloseDialog = dialogView.findViewById(R.id.llCloseDialog);

            txtJobID.setText(jobInfo.JobID);
            txtJobRefCode.setText(Html.fromHtml("<b>Job RefCode: </b>" + jobInfo.RefCode));
            txtJobTitle.setText(Html.fromHtml("<b>Job title: </b>" + jobInfo.JobTitle));
            txtJobDescription.setText(Html.fromHtml("<b>Description: </b>" + jobInfo.JobDescription));
            // Year and month are joined with a dot, so ExperienceYear "2" and ExperienceMonth "6"
            // show as 2.6, and two empty fields show a lone dot.
            txtExperience.setText(Html.fromHtml("<b>Experience: </b>" + jobInfo.ExperienceYear + "." + jobInfo.ExperienceMonth));
            txtJobType.setText(Html.fromHtml("<b>Job Type: </b>" + jobInfo.JobType));
            txtSalaryType.setText(Html.fromHtml("<b>Salary Type: </b>" + jobInfo.SalaryType));
            txtEmploymentType.setText(Html.fromHtml("<b>Employment Type: </b>" + jobInfo.EmploymentType));
            // The salary reads FromSalary-ToSalary, for example 10000-20000; when both are empty
            // only a hyphen is shown.
            txtSalaryRange.setText(Html.fromHtml("<b>Salary: </b>" + jobInfo.FromSalary + "-" + jobInfo.ToSalary));
            txtNoOfVacancies.setText(Html.fromHtml("<b>No. of vacancy: </b>" + jobInfo.NoOfVacancies));
            txtVenue.setText(Html.fromHtml("<b>Venue: </b>" + jobInfo.Venue));
            txtInterviewDate.setText(Html.fromHtml("<b>Interview Date: </b>" + jobInfo.InterviewFrom + "-" + jobInfo.InterviewTo));
            txtDesignationName.setText(Html.fromHtml("<b>Designation: </b>" + jobInfo.DesignationName));

            llCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The field is read at click time, so it refers to the latest detail dialog
                    // this adapter opened.
                    if (showJobDetailDialog != null && showJobDetailDialog.isShowing()) {
                        showJobDetailDialog.dismiss();
                    }
                }
            });
            dialogBuilder.setView(dialogView);
            Dialog b = dialogBuilder.create();
            b.show();
            return b;
        }

        public void applyJob(final JobInfo jobInfo, final Context con) {

            SharedPreferenceManager sharedManager = new SharedPreferenceManager(context);
            // The candidate ID is read from shared preferences once, when Apply is tapped, and
            // captured for the request body.
            final String CandidateID = sharedManager.getCandidateID().trim();

            String url = "https://api.jobs-portal.example/api/HRMSECare/ApplyJob";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Calls the activity's dismissDialog, which closes the activity's pDialog; the
                    // adapter's own pDialog field is never assigned here.
                    dismissDialog();
                    if (response != null) {
                        try {
                            // An empty body closes the dialog with no message; otherwise only the
                            // Result of the first array element is shown, and an empty array
                            // throws in getJSONObject(0) and shows the failure toast.
                            if (!response.isEmpty()) {
                                JSONArray jsonarray = new JSONArray(response);
                                JSONObject jobj = jsonarray.getJSONObject(0);
                                new AlertDialogManager(con).showDialog("STATUS!", jobj.getString("Result"), false, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Application.showToast("Unable to apply for the job, please try again.");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    dismissDialog();
                    Application.showToast("Unable to apply for the job, please try again.");
                }
            }) {

                /**
                 * Passing authentication body parameters.
                 */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as POST form fields: JOB_ID comes from the tapped card and TYPE is
                    // always "Candidate".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("JOB_ID", jobInfo.JobID);
                    params.put("CANDIDATE_ID", CandidateID);
                    params.put("TYPE", "Candidate");
                    params.put("IPAddress", Connectivity.getWifiIPAddress(JobSearchActivity.this));
                    params.put("Token", ApplicationConfiguration.GetToken());

                    return params;
                }
            };
            // The progress dialog is shown after the request is queued, whereas getJobs shows it
            // first.
            Application.getInstance().addToRequestQueue(strReq, tag_string_req);

            //start Dialog here
            showDialog();
        }

    }
}
