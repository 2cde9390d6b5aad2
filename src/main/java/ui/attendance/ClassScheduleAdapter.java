/*
 * Shows class sessions in a RecyclerView and switches between three row kinds by how many sessions
 * there are: a placeholder row with emptyText when there are none, a single-row layout when there
 * is exactly one, and a multi-row layout otherwise. getItemCount, getItemViewType and
 * onBindViewHolder all read the same sessions list, so they agree only while it stays unchanged
 * between calls. Each bound row copies subject, section, time, teacher and status from the session
 * at its position.
 */
package ui.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.ui.TagView;

import java.util.List;

import ui.form.EmptyViewHolder;
import attendance.ClassSession;

public class ClassScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, and its size is read again on every count, type and bind
     * call.
     */
    private final List<ClassSession> sessions;
    private final String emptyText;

    public ClassScheduleAdapter(List<ClassSession> sessions, String emptyText) {
        this.sessions = sessions;
        this.emptyText = emptyText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder follows viewType, the list's state that getItemViewType reports, so a holder
        // built for one state isn't reused for another.
        if (viewType == 0) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.form_empty_list, parent, false));
        }
        return new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.asistencia_cell_clase_single : R.layout.asistencia_cell_clase_multi, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // 0 the placeholder, 1 the single-row layout, 2 the multi-row layout.
        return this.sessions.isEmpty() ? 0 : this.sessions.size() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        // With no sessions the only row is position 0, which getItemViewType marked as type 0, so
        // the holder here is an EmptyViewHolder.
        if (this.sessions.isEmpty()) {
            ((EmptyViewHolder) viewHolder).emptyTextView.setText(this.emptyText);
            return;
        }
        // A non-empty list means type 1 or 2, and onCreateViewHolder builds a ClassViewHolder for
        // both, so this cast holds for either layout.
        ClassViewHolder classViewHolder = (ClassViewHolder) viewHolder;
        classViewHolder.titleView.setText(this.sessions.get(index).getSubject());
        classViewHolder.sectionView.setText(this.sessions.get(index).getSection());
        classViewHolder.timeView.setText(this.sessions.get(index).getTime());
        classViewHolder.teacherView.setText(this.sessions.get(index).getTeacher());
        // The status is handed to the TagView through setTag, not setText.
        classViewHolder.statusTag.setTag(this.sessions.get(index).getStatus());
    }

    @Override
    public int getItemCount() {
        // A single placeholder row is shown when there are no sessions
        return this.sessions.isEmpty() ? 1 : this.sessions.size();
    }

    /**
     * Looks up the five row views once per inflated row. The same holder serves both cell layouts,
     * so each layout needs all five ids.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView sectionView;
        public final TextView timeView;
        public final TextView teacherView;
        public final TagView statusTag;

        public ClassViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_asignaturas);
            this.sectionView = itemView.findViewById(R.id.tv_seccion);
            this.timeView = itemView.findViewById(R.id.tv_hora);
            this.teacherView = itemView.findViewById(R.id.tv_profesor);
            this.statusTag = itemView.findViewById(R.id.tv_estado);
        }
    }
}
