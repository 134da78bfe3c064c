/*
 * Lists the offer letter PDFs saved for the signed-in candidate and downloads new ones after the
 * user accepts a disclaimer. On create, and again after each download, a background task scans the
 * public Downloads folder for files whose names start with "Offer_Letter_" plus the candidate ID,
 * and gives them to an adapter that shows them newest first. The download button checks
 * connectivity and fetches the disclaimer text. Only when its checkbox is ticked does it request a
 * download URL, write the file into Downloads with Ion, and rescan. A long press starts a
 * contextual action mode whose position-based selection drives confirmed deletion, and a static
 * instance set in onStart lets the adapter call back into the activity.
 */
package sipl.sunrisingstaffing.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;
import sipl.sunrisingstaffing.base.app.Application;
import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;
import sipl.sunrisingstaffing.base.models.PDFInfo;
import sipl.sunrisingstaffing.base.supportclasses.AlertDialogManager;
import sipl.sunrisingstaffing.base.supportclasses.ConnectionDetector;
import sipl.sunrisingstaffing.base.supportclasses.Connectivity;
import sipl.sunrisingstaffing.base.supportclasses.ICustomClickListener;
import sipl.sunrisingstaffing.base.supportclasses.PDFClass;
import sipl.sunrisingstaffing.base.supportclasses.ProgressDialogManager;

public class OfferLetterActivity extends AppCompatActivity {
    /**
     * Shared progress dialog, normally shown and hidden through showDialog and dismissDialog,
     * which do nothing while isActivityOnFront is false.
     */
    Dialog progressDialog;
	Button download_offer_letter;
	Button button_open_pdf;
    String	JSONResponse = "";
	AlertDialogManager alertDialogManager;
	SharedPreferenceManager sharedManager;
    ConnectionDetector cd;
	PdfAdapter pdfAdapter;
	/**
	 * Public Downloads directory, worked out once when the field is initialised; downloads are
	 * written here and this is also the folder that is scanned for the list.
	 */
	File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    RecyclerView recycler_view_offer_letter;
    LinearLayoutManager layoutManagerPDF;
    /**
     * Holds the latest scan task so onStop can cancel it; each new scan replaces it, so only the
     * most recent one can be cancelled.
     */
    AsyncTask PDFReader;
	String pdfname;
	/**
	 * File of the latest download started here; it stays null until getDownloadURL assigns it, and
	 * button_open_pdf opens whatever it holds.
	 */
	File mediaFile;
	String path;
	public ActionMode mActionMode;

	/**
	 * Every Volley request here carries this tag, so onPause, onStop and onDestroy can cancel all
	 * pending ones with one call.
	 */
	String tag_string_req = OfferLetterActivity.class.getSimpleName();

	/**
	 * True from onStart until onPause, onStop or onDestroy; it gates the progress dialog so it is
	 * not shown or dismissed while the screen is hidden.
	 */
	boolean isActivityOnFront = false;
	/**
	 * Tells the user, through a toast, that storage read/write permission was denied.
	 */
	void showDeniedForCamera() {
		Application.showToast(getResources().getString(R.string.app_read_write_permission_denied));
	}

	/**
	 * Explains that storage permission was permanently refused and, when the user confirms, opens
	 * this app's system details screen so the permission can be granted by hand.
	 */
	void showNeverAskForCamera() {
		alertDialogManager.showDialog(getResources().getString(R.string.app_permission), getResources().getString(R.string.app_read_write_permission_never_ask_again), true, new ICustomClickListener() {
			@Override
			public void onClick() {
				//Taking to Settings
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The "package" scheme with this app's package name points the settings screen at
				// this app instead of at a list of apps.
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		}, null);
	}

    AlertDialog dialog;
	/**
	 * Static reference to the activity most recently started, set in onStart; the adapter's click
	 * handlers and the delete path check it for null before calling back.
	 */
	public static OfferLetterActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_letter);
		try {
			// Views must be looked up first, because the listeners attached below are set on these
			// fields.
			getControls();

			progressDialog =  ProgressDialogManager.getInstance().progressDialog(OfferLetterActivity.this);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setTitle("Offer Letter");
			}
			sharedManager = new SharedPreferenceManager(OfferLetterActivity.this);
			alertDialogManager = new AlertDialogManager(OfferLetterActivity.this);
            cd = new ConnectionDetector(OfferLetterActivity.this);
			button_open_pdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Opens the file from the most recent download in this activity instance;
						// anything the helper throws, for example before any download, is caught
						// and printed.
						PDFClass.viewPDFUsingIntent(OfferLetterActivity.this, mediaFile);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			download_offer_letter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try					{
						// When offline, an alert is shown and no request is made; any exception in
						// this handler produces the generic offer letter alert instead.
						if (cd.isConnectingToInternet()){
							getdisclaimer();


						}else {

							alertDialogManager.showDialog(getResources().getString(R.string.internet_connection_error_title),
									getResources().getString(R.string.internet_connection_error),false,null,null
							);
						}
					} catch (Exception ex) {
						alertDialogManager.showDialog(getResources().getString(R.string.offer_letter_title),
								getResources().getString(R.string.offer_letter_message),false,null,null
						);
					}
				}
			});

			try {
				// Initial scan, so letters downloaded in earlier sessions appear straight away.
				PDFReaderOfferLetter(OfferLetterActivity.this);
			} catch (Exception ex) {
				Application.showToast("Can't have permission to read storage.");
			}
		} catch (Exception ex) {
			Application.showToast("Exception: " + ex.getMessage());
		}
	}

	/**
	 * Fetches the disclaimer text and shows it in a custom dialog with a checkbox. The response is
	 * expected to be an object whose "Generalsetting" array has the text under "ValuePart" in its
	 * first element. A missing key or an empty array throws JSONException, which is reported to
	 * the user as a failed download.
	 */
	private void  getdisclaimer() {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://api.hrms-portal.example/api/HRMSECare/GetEMSDataForMobile"
				,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed before parsing, so the spinner goes away on every response path,
				// including the JSON failure path.
				dismissDialog();
				if (response != null){
					try {
						JSONObject jsonObject=new JSONObject(response);
						JSONArray jsonArray=jsonObject.getJSONArray("Generalsetting");
						String value=jsonArray.getJSONObject(0).getString("ValuePart");
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OfferLetterActivity.this);
						View layoutView = getLayoutInflater().inflate(R.layout.ruleaccepts, null);
						TextView txtRulepage=layoutView.findViewById(R.id.txtRulepage);
						CheckBox checked = layoutView.findViewById(R.id.checked);
						Button btnOK = layoutView.findViewById(R.id.btnOK);
						ImageView closedialog = layoutView.findViewById(R.id.closedialog);
						txtRulepage.setText(value);
						dialogBuilder.setView(layoutView);
						// The shown dialog is kept in a field so the close icon and the OK button
						// handlers can dismiss it.
						dialog = dialogBuilder.show();
						closedialog.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});


						btnOK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Without the tick, a toast asks for confirmation and the dialog
								// stays open, so no download request is sent.
								if (checked.isChecked())
								{
									getDownloadURL();
									dialog.dismiss();
								}else {
									Toast.makeText(OfferLetterActivity.this, "please confirm", Toast.LENGTH_SHORT).show();
								}

							}
						});
					}catch (JSONException e){
						e.getMessage();
						Application.showToast("Download failed, please try again.");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				dismissDialog();
				Application.showToast("Download failed, please try again.");
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<>();
				// The disclaimer request sends only the configured token as a header.
				headers.put("Token",ApplicationConfiguration.GetToken());
				return headers;
			}
		};
		Application.getInstance().addToRequestQueue(stringRequest,tag_string_req);

	}
    private void getControls() {
        download_offer_letter=findViewById(R.id.download_offer_letter);
		button_open_pdf=findViewById(R.id.button_open_pdf);
        recycler_view_offer_letter = findViewById(R.id.recycler_view_offer_letter);
    }

	/**
	 * Requests the download URL for this candidate's offer letter. The response is a JSON array,
	 * and only its first object is read; an empty array does nothing. An "Error" key shows that
	 * message in an alert. An empty "Res" means success and starts the download from
	 * "DownloadURL". Any other "Res" text is shown as a toast unchanged.
	 */
	public void getDownloadURL(){
		showDialog();
		StringRequest stringRequest=new StringRequest
				(Request.Method.GET, "https://api.hrms-portal.example/api/HRMSECare/GetDownLoadURLSNew", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						if(response !=null){
							try {
								JSONArray jsonArray = new JSONArray(response);
								if(jsonArray.length()!=0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									if (jsonObject.has("Error")) {
										alertDialogManager.showDialog(getResources().getString(R.string.forget_password_otp_status), jsonObject.getString("Error"), false, null, null);

									} else if (jsonObject.getString("Res").equalsIgnoreCase("")) {
										// Creates the Downloads folder if it is absent, so Ion has
										// somewhere to write the file.
										if (!downloadsDir.exists()) {
											downloadsDir.mkdir();
										}
										// For candidate ID 123 this gives
										// "Offer_Letter_123_<timestamp>.pdf". The prefix is what
										// the scan filters on, and the seconds-level timestamp
										// gives each download a distinct name unless two start in
										// the same second.
										pdfname = "Offer_Letter_" + sharedManager.getCandidateID() + "_" + getCurrentDate() + ".pdf";
										mediaFile = new File(downloadsDir, pdfname);
										path = mediaFile.getAbsolutePath();
										Log.i("ofderpath", path);
										// This scan runs alongside the download; the finished file
										// is picked up by the second scan that onCompleted starts.
										PDFReader = new PDFReaderOfferLetterTask(OfferLetterActivity.this).execute(downloadsDir.getAbsolutePath());
										Ion.with(OfferLetterActivity.this).load( jsonObject.getString("DownloadURL")).progress(new ProgressCallback() {
											@Override
											public void onProgress(long downloaded, long total) {
												// Dismisses the shared dialog directly on each
												// progress report, without the isActivityOnFront
												// check that dismissDialog makes.
												progressDialog.dismiss();

											}
										}).write(new File(path)).setCallback(new FutureCallback<File>() {
											@Override
											public void onCompleted(Exception e, File file) {
												if (e != null) {
													// On failure the partly written file is deleted, so
													// later scans do not list it.
													mediaFile.delete();
													Application.showToast("Download failed, please try again.");
													return;
												}
												Application.showToast("Download complete");
												try {
													// Rescans so the new letter appears at the top of
													// the list.
													PDFReaderOfferLetter(OfferLetterActivity.this);
												} catch (Exception ex) {
													Application.showToast("Can't have permission to read storage.");
												}
											}
										});
									} else {
										Toast.makeText(OfferLetterActivity.this, jsonObject.getString("Res"), Toast.LENGTH_SHORT).show();
									}
								}

							}catch (JSONException e){
								e.getMessage();
								Application.showToast("Download failed, please try again.");
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						Application.showToast("Download failed, please try again.");
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers=new HashMap<>();
				// Besides the token, the headers identify the candidate, the document type and the
				// device's Wi-Fi IP address.
				headers.put("EmpID",sharedManager.getCandidateID());
				headers.put("Type","OfferLetter");
				headers.put("IPAddress", Connectivity.getWifiIPAddress(OfferLetterActivity.this));
				headers.put("Token",ApplicationConfiguration.GetToken());
				return headers;
			}
		};

		Application.getInstance().addToRequestQueue(stringRequest,tag_string_req);
	}

	void downloadFile(String fileURL) {
	}

	/**
	 * Builds a timestamp in the dd_MM_yyyy_HH_mm_ss pattern, using the default locale and time
	 * zone; underscores keep it valid inside a file name.
	 */
	public String getCurrentDate(){
		Calendar calendar=Calendar.getInstance();
		SimpleDateFormat formatter=new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
		return formatter.format(calendar.getTime());
	}

	/**
	 * Starts a scan of Downloads on a background thread; its result installs a new adapter, which
	 * discards any current selection.
	 */
	public void PDFReaderOfferLetter(Context context) {
		PDFReader = new PDFReaderOfferLetterTask(context).execute(downloadsDir.getAbsolutePath());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends contextual mode when the screen stops; its onDestroyActionMode clears the selection
		// and nulls mActionMode.
		if (mActionMode != null) {
			mActionMode.finish();
		}

		// A cancelled AsyncTask does not run onPostExecute, so a scan that finishes after the stop
		// will not replace the adapter.
		if (!PDFReader.isCancelled()) {
			PDFReader.cancel(true);
		}

		isActivityOnFront = false;
		// Cancelled Volley requests do not deliver to their listeners, so no dialog or toast
		// appears after the screen has stopped.
		Application.getInstance().cancelPendingRequests(tag_string_req);
	}

	/**
	 * Toggles the item at position and keeps the action mode in step with the selection count: the
	 * first selection starts the mode, clearing the last one finishes it, and otherwise only the
	 * title changes. Example: selecting positions 0 and 2 sets the title to "2 selected";
	 * deselecting both finishes the mode, whose onDestroyActionMode clears the selection and nulls
	 * mActionMode.
	 */
	public void onListItemSelect(int position, final ArrayList<PDFInfo> pdfLists) {
		pdfAdapter.toggleSelection(position);
		boolean hasCheckedItems = pdfAdapter.getSelectedCount() > 0;//checks the SprasArray whether there are any selected items or not
		if (hasCheckedItems && mActionMode == null){ // there are some selected items and there's no ActionMode
			// there are some selected items, start the actionMode
			mActionMode = OfferLetterActivity.this.startSupportActionMode(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					mode.getMenuInflater().inflate(R.menu.contextual_menu, menu);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// Below API 11 the delete item is set through the compat helper to stay in the
					// overflow menu; otherwise it is always shown in the bar.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
						MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_delete), MenuItemCompat.SHOW_AS_ACTION_NEVER);
					else
						menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					return true;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					switch (item.getItemId()) {
						case R.id.action_delete:
							deleteOfferPdfWithPermission(pdfLists);
							break;
						default:
							break;
					}
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Clears the selection and the mode field only while an activity instance is
					// registered.
					if (instance != null){
						pdfAdapter.removeSelection();// remove selection
						setNullToActionMode();//Set action mode null
					}

				}
			});
		} else if (!hasCheckedItems && mActionMode != null) { // there no selected items, finish the actionMode
			mActionMode.finish();
		}

		if (mActionMode != null) //set action mode title on item selection
			mActionMode.setTitle(String.valueOf(pdfAdapter.getSelectedCount()) + " selected");
	}

	/**
	 * Asks for confirmation first; deleteRows runs only from the dialog's positive callback, and
	 * nothing happens while instance is null.
	 */
	public void deleteOfferPdfWithPermission(final ArrayList<PDFInfo> pdfLists) {
		if (instance != null) {
			alertDialogManager.showDialog("Delete file(s)", "Do you really want to delete the file(s)?", true, new ICustomClickListener() {
				@Override
				public void onClick() {
					deleteRows(pdfLists);
				}
			}, null);
		}
	}




	/**
	 * Nulling the field lets the next long press start a fresh action mode.
	 */
	public void setNullToActionMode() {
		if (mActionMode != null)
			mActionMode = null;
	}

	/**
	 * Deletes the files behind the selected positions and removes them from pdfLists. It returns
	 * the status of the last file actually deleted or not, or null if the list was empty or no
	 * selected file existed on disk. Indexes run from the highest key down, because
	 * SparseBooleanArray keys are sorted ascending, so removing an entry never shifts a position
	 * still to be handled. Example: with positions 1 and 3 selected, index 3 is removed first and
	 * index 1 still names the same item.
	 */
	public String deleteRows(ArrayList<PDFInfo> pdfLists) {
		//delete files
		String message = null;
		SparseBooleanArray selected = pdfAdapter.getSelectedIds();//Get selected ids on delete
		if (pdfLists.size() > 0) {
			for (int i = (selected.size() - 1); i >= 0; i--) {
				if (selected.valueAt(i)) {
					int selectedItemId = selected.keyAt(i);
					File file = new File(pdfLists.get(selectedItemId).PdfAbsolutePath);
					// Entries whose path is missing or not a regular file are still removed from
					// the list below, but they leave the message unchanged.
					if(file.exists() && file.isFile()) {
						if(file.delete()) {
							// finishing the action mode clears it, so later deletions in this loop skip it
							if (mActionMode != null) {
								mActionMode.finish();
							}
							message = "Deleted successfully.";
						} else {
							message = "Unable to delete the file.";
						}
					}

					pdfLists.remove(selectedItemId);//Remove selected file from arraylist
				}
			}
		}
		return message;
	}

	/**
	 * Runs deleteRows through DeleteTask, so the progress dialog is shown around the deletion.
	 */
	public void deleteOfferPDFS(ArrayList<PDFInfo> pdfLists, Context context) {
		new DeleteTask(context).execute(pdfLists);
	}

	/**
	 * Wraps deleteRows with the progress dialog. When the result is non-null it shows the message
	 * as a toast, refreshes the adapter and finishes the action mode.
	 */
	class DeleteTask extends AsyncTask<ArrayList<PDFInfo>, Void, String> {

		Context context;

		public DeleteTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected String doInBackground(ArrayList<PDFInfo>... params) {
			return deleteRows(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog();
			if (result != null) {
				Application.showToast(result);
				pdfAdapter.notifyDataSetChanged();
				mActionMode.finish();
			}
		}
	}

	/**
	 * Collects the regular files in the given directory that belong to the current candidate, then
	 * installs a new adapter and layout manager with them on the main thread.
	 */
	class PDFReaderOfferLetterTask extends AsyncTask<String, Void, ArrayList<PDFInfo>> {
		Context context;

		public PDFReaderOfferLetterTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isCancelled()) {

			}
		}

		@Override
		protected ArrayList<PDFInfo> doInBackground(String... params) {
			ArrayList<PDFInfo> pdfLists = new ArrayList<>();
			// listFiles returns null when the path is not a readable directory; the list then
			// stays empty and the screen shows no items.
			File files[] = new File(params[0]).listFiles();
			if (files != null) {
				// oldest first, as the adapter reverses the list to show the newest on top
				Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
				pdfLists.clear();
				for (File file : files) {
					if (file.isFile()) {
						PDFInfo pdfInfo = new PDFInfo();
						pdfInfo.PdfSimpleName = file.getName();
						pdfInfo.PdfAbsolutePath = file.getAbsolutePath();
						pdfInfo.PdfSize = file.length();
						pdfInfo.PdfAbsoluteFile = file.getAbsoluteFile();
						// The modification time, formatted here, is what the card shows as the
						// creation date.
						SimpleDateFormat lastModDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
						pdfInfo.PdfCreationDate = lastModDate.format(new Date(file.lastModified()));
						// Only names that start with the prefix plus the candidate ID are kept,
						// which is the same prefix getDownloadURL uses for new files.
						if (pdfInfo.PdfSimpleName.startsWith("Offer_Letter_"+sharedManager.getCandidateID())) {
							pdfLists.add(pdfInfo);
						}
					}
				}
			}
			return pdfLists;
		}

		@Override
		protected void onPostExecute(ArrayList<PDFInfo> result) {
			super.onPostExecute(result);
			// A new adapter is built for each scan, so earlier selection state is discarded along
			// with the old list.
			pdfAdapter = new PdfAdapter(context, result);
			recycler_view_offer_letter.setAdapter(pdfAdapter);
			layoutManagerPDF = new LinearLayoutManager(context);
			recycler_view_offer_letter.setLayoutManager(layoutManagerPDF);
			pdfAdapter.notifyDataSetChanged();
		}
	}


	//offer letter pdf adapter
	class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> {

		ProgressDialog progressDialog;
		Context context;
		ArrayList<PDFInfo> pdfList;
		/**
		 * Maps selected positions to true; deselected positions are deleted rather than stored as
		 * false, so size() equals the selection count.
		 */
		private SparseBooleanArray mSelectedItemsIds;
		AlertDialogManager alertDialogManager;

		@SuppressWarnings("unchecked")
		public PdfAdapter(Context context, ArrayList<PDFInfo> pdfList) {
			this.context = context;
			this.pdfList = pdfList;
			// Reverses the list in place, so every position used later (selection keys and
			// deleteRows indexes) refers to this newest-first order.
			Collections.reverse(this.pdfList);
			mSelectedItemsIds = new SparseBooleanArray();
			alertDialogManager = new AlertDialogManager(context);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.commoncardpayslip_offer_appo, parent, false);
			return new ViewHolder(cardView);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			CardView cardView = holder.cardView;
			final PDFInfo pdfInfo = pdfList.get(position);

			TextView text_pdf_name = cardView.findViewById(R.id.text_pay_slip_pdf_name);
			text_pdf_name.setText("Name: " + pdfInfo.PdfSimpleName);
			TextView text_pdf_creation_date = cardView.findViewById(R.id.text_pay_slip_pdf_creation_date);
			text_pdf_creation_date.setText("Creation Date: " + pdfInfo.PdfCreationDate);
			TextView text_pdf_size = cardView.findViewById(R.id.text_pay_slip_pdf_size);
			// Divides by 1000 rather than 1024, so a 25600-byte file shows as "Size: 25.6 KB".
			text_pdf_size.setText("Size: " + String.valueOf((float)pdfInfo.PdfSize / 1000) + " KB");

			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the action mode is active, a tap toggles selection; otherwise it opens
					// the PDF.
					if (instance != null && instance.mActionMode != null) {//only select items in multi select mode
						// getAdapterPosition is used instead of the captured position, so the
						// holder's current position is toggled after the list changes.
						instance.onListItemSelect(holder.getAdapterPosition(), pdfList);
					} else {
						Log.i("ofderpath", pdfInfo.PdfAbsoluteFile.getAbsolutePath());
						PDFClass.viewPDFUsingIntent(context, pdfInfo.PdfAbsoluteFile);
					}
				}
			});

			cardView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (instance != null) {
						// A long press starts or extends the selection through the activity, whose
						// first selection opens the action mode.
						instance.onListItemSelect(holder.getAdapterPosition(), pdfList);
					}
					return false;
				}
			});

			// Selected cards are drawn blue and all others transparent; every selection change
			// notifies the adapter, so cards are rebound and recoloured.
			cardView.setBackgroundColor((mSelectedItemsIds.get(position)) ? Color.parseColor("#2196F3") : Color.TRANSPARENT);
		}

		@Override
		public int getItemCount() {
			return this.pdfList.size();
		}

		public void toggleSelection(int position) {
			selectView(position, !mSelectedItemsIds.get(position)); //Add or remove an item from sparsearray
		}

		//remove selection after unchecked
		public void removeSelection() {
			// The selection array is replaced rather than cleared, so a deleteRows loop already
			// holding the old array keeps iterating its own copy.
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public void selectView(int position, boolean value) {
			if (value)
				mSelectedItemsIds.put(position, value);//Put or delete a select item from the sparsearray
			else
				mSelectedItemsIds.delete(position);
			notifyDataSetChanged();
		}

		//get total selected counts
		public int getSelectedCount() {
			return mSelectedItemsIds.size();
		}

		//get selected item ids as a sparse array
		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			CardView cardView;
			ImageView image_pay_slip_pdf;
			TextView text_pay_slip_pdf_name;
			TextView text_pay_slip_pdf_creation_date;
			TextView text_pay_slip_pdf_size;

			public ViewHolder(CardView cardView) {
				super(cardView);
				this.cardView = cardView;
				image_pay_slip_pdf = cardView.findViewById(R.id.image_pay_slip_pdf);
				text_pay_slip_pdf_name = cardView.findViewById(R.id.text_pay_slip_pdf_name);
				text_pay_slip_pdf_creation_date = cardView.findViewById(R.id.text_pay_slip_pdf_creation_date);
				text_pay_slip_pdf_size = cardView.findViewById(R.id.text_pay_slip_pdf_size);
			}
		}
	}

	public void showDialog() {
		// Does nothing while the screen is not in front, which avoids showing a dialog over a
		// stopped activity.
		if (isActivityOnFront) {
			progressDialog.show();
		}
	}

	public void dismissDialog() {
		if (isActivityOnFront) {
			// The null and isShowing checks allow this to be called more than once, or before the
			// dialog was ever shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers this activity as the static instance that the adapter and the delete path rely
		// on.
		instance = this;
		isActivityOnFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityOnFront = false;
		// Pending requests are also dropped when the screen pauses, not only when it stops or is
		// destroyed.
		Application.getInstance().cancelPendingRequests(tag_string_req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityOnFront = false;
		Application.getInstance().cancelPendingRequests(tag_string_req);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow closes the screen, the same as back.
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back calls finish directly, closing the screen.
		finish();
	}
}
