/*
 * Lists the delivery details of the mother as label and value rows, loaded from every stored
 * mother record. loadGroups builds one group per record, but the adapter only counts and binds the
 * first group. The lifecycle mirrors the baby screen. onResume shows a progress dialog and logs
 * the screen on a worker thread. The records load only while no adapter exists, and then the UI
 * thread creates the adapter once and hides the dialog.
 */
package com.obdelor.emutterpass.views.activities.delivery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.GeburtMother;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleDeliveryCell;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryMotherActivity extends BaseActivity {

  /**
   * Holds one SingleCheckExpandableGroup per mother record, in the order the database helper
   * returns them. It is rebuilt on the worker thread and read on the UI thread.
   */
  public ArrayList groups;
  public SectionSLMAdapter adapter;
  public RecyclerView recyclerView;
  public LinearLayout noDataView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_delivery_mother);

      noDataView = findViewById(R.id.dataAvailableView);

      initToolbar(R.string.delivery_geburt_mother);

      recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      recyclerView.setHasFixedSize(true);

      final LayoutManager lm = new LayoutManager(this);
      recyclerView.setLayoutManager(lm);
  }

  @Override
  public void onResume() {
      super.onResume();

      // Hidden in the UI callback, which runs on every resume, even when loading is skipped.
      showProgressDialog();

      new Thread(new Runnable() {
          @Override
          public void run() {

              AuditLog.record(DeliveryMotherActivity.this, true, AuditLog.Action.SCREEN_TRACKING_DELIVERY_MOTHER_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

              // The adapter is assigned only on the UI thread. After the first resume, the records
              // are not reloaded.
              if (adapter == null) {
                  loadGroups();
              }
              // Runs after loadGroups finishes, so groups is complete before the adapter is
              // attached.
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      if (adapter == null) {
                          adapter = new SectionSLMAdapter(DeliveryMotherActivity.this);
                          adapter.setSectionAdapter(new DeliveryMotherAdapter());
                          recyclerView.setAdapter(adapter);
                      }
                      hideProgressDialog();
                  }
              });
          }
      }).start();
  }

  /**
   * Runs on the worker thread. It calls size() on the helper's result, so the helper must return a
   * list, not null.
   */
  private void loadGroups() {

      ArrayList<GeburtMother> mothers = EmutterPassApplication.getDatabaseHelper().getAllGeburtMothers();
      // With no records, the no-data view is shown and groups stays empty, so the list has 0 rows.
      if(mothers.size() == 0) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            noDataView.setVisibility(View.VISIBLE);
          }
        });
      } else {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            noDataView.setVisibility(View.GONE);
          }
        });
      }

      groups = new ArrayList();

      // Each record yields five rows, in the order they are added here.
      for (GeburtMother mother : mothers) {

          // Geburtsart
          // Blutverlust Total
          // Geburtsverlauf
          // Geburtsverletzungen
          // Operationen

          ArrayList<ArrayList> rows = new ArrayList<ArrayList>();

          // Geburtsart
          ArrayList<String> birthTypeRow = new ArrayList<String>();
          birthTypeRow.add(getString(R.string.geburtsart));
          birthTypeRow.add(mother.getBirthType() == null || mother.getBirthTypeFormatted().isEmpty() ? "-" : mother.getBirthTypeFormatted());
          rows.add(birthTypeRow);

          // Blutverlust Total
          ArrayList<String> bloodLossRow = new ArrayList<String>();
          bloodLossRow.add(getString(R.string.blutverlust_total));
          // Only a null raw value gives "-". Otherwise the String.valueOf text is shown with no
          // unit.
          bloodLossRow.add(mother.getBloodLoss() == null ? "-" : String.valueOf(mother.getBloodLossValue()));
          rows.add(bloodLossRow);

          // Geburtsverlauf
          ArrayList<String> courseOfBirthRow = new ArrayList<String>();
          courseOfBirthRow.add(getString(R.string.geburtsverlauf));
          courseOfBirthRow.add(mother.getBirthCourse() == null || mother.getBirthCourseFormatted().isEmpty() ? "-" : mother.getBirthCourseFormatted());
          rows.add(courseOfBirthRow);

          // Geburtsverletzungen
          ArrayList<String> injuriesRow = new ArrayList<String>();
          injuriesRow.add(getString(R.string.geburtsverletzungen));
          {
              String value = "-";
              // Expects a JSON array. Each element is read with getString and then parsed as a
              // JSON object.
              if(mother.getBirthInjuries() != null && !mother.getBirthInjuriesFormatted().isEmpty()) {
                try {
                    JSONArray arr = new JSONArray(mother.getBirthInjuriesFormatted());
                    // Reset to "" so that a valid empty array shows an empty cell instead of "-".
                    // If a later element fails, the text built from earlier elements is kept. For
                    // example, when the second element lacks a key, only the first element's lines
                    // appear.
                    value = "";
                    for(int i = 0; i < arr.length(); i++) {
                        JSONObject obj = new JSONObject(arr.getString(i));

                        String verletzungCaption = obj.getString("VerletzungCaption");
                        String verletzungCaptionGruppe2 = obj.getString("VerletzungCaptionGruppe2");
                        String verletzungCaptionGruppe3 = obj.getString("VerletzungCaptionGruppe3");
                        // Each injury adds its caption and the two group captions on separate
                        // lines, followed by a blank line.
                        value = value + verletzungCaption + "\n" + verletzungCaptionGruppe2 + "\n" + verletzungCaptionGruppe3 + "\n" + "\n";
                    }
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + mother.getBirthInjuriesFormatted() + "\"");
                }
              }
              injuriesRow.add(value);
          }
          rows.add(injuriesRow);

          // Operationen
          ArrayList<String> operationsRow = new ArrayList<String>();
          operationsRow.add(getString(R.string.operationen));
          {
              String value = "-";
              if(mother.getOperations() != null && !mother.getOperationsFormatted().isEmpty()) {
                  try {
                      JSONArray arr = new JSONArray(mother.getOperationsFormatted());
                      value = "";
                      for(int i = 0; i < arr.length(); i++) {
                          JSONObject obj = new JSONObject(arr.getString(i));
                          String name = obj.getString("Name");
                          // Each operation name is followed by a blank line, so the names "A" and
                          // "B" give "A\n\nB\n\n".
                          value = value + name + "\n" + "\n";
                      }
                  } catch (Throwable t) {
                      Log.e("My App", "Could not parse malformed JSON: \"" + mother.getOperationsFormatted() + "\"");
                  }
              }
              operationsRow.add(value);
          }
          rows.add(operationsRow);

          // Every group gets the same title. It is never displayed, since the adapter has no
          // header.
          SingleCheckExpandableGroup group = new SingleCheckExpandableGroup("mother", rows);

          groups.add(group);
      }
  }

  /**
   * Reports one linear section with no header and one view type, backed by the first element of
   * groups.
   */
  public class DeliveryMotherAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

      public DeliveryMotherAdapter() {
      }

      @Override
      public int getSectionCount() {
          return 1;
      }

      @Override
      public int getSectionItemCount(int section) {
          if (groups != null && groups.size() > 0) {
              // With one section, only groups.get(0) is counted, even when several records were
              // loaded.
              return ((SingleCheckExpandableGroup) groups.get(section)).getItemCount();
          }
          return 0;
      }

      @Override
      public int getItemViewType(int section, int position) {
          return 0;
      }

      @Override
      public boolean isSectionHeader(int section) {
          return false;
      }

      @Override
      public int getColumnCount(int section) {
          return 0;
      }

      @Override
      public SectionSLMAdapter.LayoutType getLayoutType(int section) {
          return SectionSLMAdapter.LayoutType.LINEAR;
      }

      @Override
      public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
          View cellView = LayoutInflater.from(DeliveryMotherActivity.this).inflate(R.layout.cell_double_delivery, parent, false);
          return new DoubleDeliveryCell(cellView, getApplicationContext());
      }

      @Override
      public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
          return null;
      }

      @Override
      public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
      }

      @Override
      public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition) {
          // Always reads groups.get(0), whatever the section. Index 0 of a row is the label and
          // index 1 is the value.
          ArrayList<String> data = (ArrayList<String>) ((SingleCheckExpandableGroup) groups.get(0)).getItems().get(relativePosition);

          DoubleDeliveryCell cellView = (DoubleDeliveryCell) holder;
          cellView.bind(
                  data.get(0),
                  data.get(1)
          );
      }
  }
}
