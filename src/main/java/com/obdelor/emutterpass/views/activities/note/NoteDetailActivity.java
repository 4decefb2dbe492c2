/*
 * Shows one Note, received as the serializable ARG_NOTE extra, in a single-row list through
 * NoteDetailCell. The edit menu action opens CreateNoteActivity with the note under request code
 * 1. When that returns result code 1, onActivityResult replaces the note with the returned one and
 * refreshes the list, which binds the new note.
 */
package com.obdelor.emutterpass.views.activities.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.NoteDetailCell;
import com.tonicartos.superslim.LayoutManager;

public class NoteDetailActivity extends BaseActivity {

    public Note note;

    public SectionSLMAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        this.initToolbar(R.string.detail);

        this.note = (Note) this.getIntent().getSerializableExtra("ARG_NOTE");

        this.adapter = new SectionSLMAdapter(this);
        this.adapter.setSectionAdapter(new NoteDetailAdapter());

        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(this));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_edit) {
            // Request code 1 is the one onActivityResult checks before it takes the edited note.
            this.startActivityForResult(new Intent(this, CreateNoteActivity.class).putExtra("ARG_NOTE", this.note), 1);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 1. Any other result leaves the shown note unchanged.
        if (requestCode == 1 && resultCode == 1) {
            this.note = (Note) data.getSerializableExtra("ARG_NOTE");
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * One section with one row and no headers, holding the whole note.
     */
    public class NoteDetailAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int sectionIndex, int itemIndex) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            return 1;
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
            // The cell also receives the activity itself along with the inflated view.
            final NoteDetailCell noteDetailCell = new NoteDetailCell(LayoutInflater.from(NoteDetailActivity.this).inflate(R.layout.cell_note_detail, parent, false), NoteDetailActivity.this);
            return noteDetailCell;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex) {

        }

        /**
         * The current note field is bound each time, so replacing it and notifying the adapter
         * shows the edit.
         */
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex) {
            ((NoteDetailCell)viewHolder).bind(NoteDetailActivity.this.note);
        }
    }
}
