/*
 * Shows a list of agents as card rows in a RecyclerView and passes the user's taps back to a
 * listener. One view holder is created per inflated row, and onBindViewHolder fills it from the
 * agent at that position: the taxi number as the label, an icon chosen by agent type, and a
 * subtext with the name, busy or free status and a modified time or date. It also sets the
 * backgrounds of the three action buttons. Taps on the card and on each button call onAgentChosen
 * with an action code and the bound agent, reaching the listener through the static getListener
 * accessor.
 */
package com.fenmemex.calltaxi;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

/**
 * The {@linkplain AgentAdapter} binds {@linkplain Agent} instances to RecyclerView
 * widgets inside {@link AgentListFragment}).
 *
 * @property mValues the list of agents to be listed.
 * @property listener the optional interface for listener callbacks.
 */
public final class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.AgentViewHolder> {

    /**
     * Keeps the given list, listener and context as they are; getItemCount and onBindViewHolder
     * read the list on every call, so its size and contents at bind time decide what is shown. The
     * listener may be null, and the click handlers then do nothing.
     */
    public AgentAdapter(List<Agent> mValues, AgentListFragment.AgentListListener listener, Context context) {
        this.agents = mValues;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself;
        // attaching here as well would fail when the holder's view is added.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item,
                        parent, false);
        return new AgentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return agents.size();
    }

    /**
     * Binds the data to view.
     */
    @Override
    public void onBindViewHolder(final AgentAdapter.AgentViewHolder holder, final int position) {
        // Captured as final so that every click listener created below reports this agent, the one
        // bound at this position when the row was filled.
        final Agent agent = agents.get(position);
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(agent.getModified());
        // The "%s" format turns whatever getTaxiNumber returns into text, so a null value would
        // show as the word "null".
        holder.getLabel().setText(String.format("%s", agent.getTaxiNumber()));
        // Maps the numeric type to an icon; any value without its own case, such as 11, 12 or 0,
        // falls through to ic_type_other.
        switch (agent.getType()) {
            case 1: {
                holder.getIcon().setImageResource(R.drawable.ic_type_1);
                break;
            }

            // Type 5 uses the same ic_type_4 drawable as type 4.
            case 5: {
                holder.getIcon().setImageResource(R.drawable.ic_type_4);
                break;
            }
            case 13: {
                holder.getIcon().setImageResource(R.drawable.ic_type_13);
                break;
            }
            case 6: {
                holder.getIcon().setImageResource(R.drawable.ic_type_6);
                break;
            }
            case 9: {
                holder.getIcon().setImageResource(R.drawable.ic_type_9);
                break;
            }
            case 7: {
                holder.getIcon().setImageResource(R.drawable.ic_type_7);
                break;
            }
            case 4: {
                holder.getIcon().setImageResource(R.drawable.ic_type_4);
                break;
            }
            // Types 2 and 3 share one icon through the empty case label.
            case 2:
            case 3: {
                holder.getIcon().setImageResource(R.drawable.ic_type_2);
                break;
            }
            case 8: {
                holder.getIcon().setImageResource(R.drawable.ic_type_8);
                break;
            }
            case 10: {
                holder.getIcon().setImageResource(R.drawable.ic_type_10);
                break;
            }
            case 14: {
                holder.getIcon().setImageResource(R.drawable.ic_type_14);
                break;
            }
            case 15: {
                holder.getIcon().setImageResource(R.drawable.ic_type_15);
                break;
            }
            case 16: {
                holder.getIcon().setImageResource(R.drawable.ic_type_16);
                break;
            }
            case 17: {
                holder.getIcon().setImageResource(R.drawable.ic_type_17);
                break;
            }
            default: {
                holder.getIcon().setImageResource(R.drawable.ic_type_other);
                break;
            }
        }
        // The busy flag colours the third button: red when busy, green when free. Below Jelly Bean
        // only a plain colour is set, and from Jelly Bean on a shaped drawable is used.
        if (agents.get(position).getBusy()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.getActionButton3().setBackgroundColor(context.getResources().getColor(R.color.busyRed));
            } else {
                holder.getActionButton3().setBackground(context.getResources().getDrawable(R.drawable.button_shape_red));
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.getActionButton3().setBackgroundColor(context.getResources().getColor(R.color.freeGreen));
            } else {
                holder.getActionButton3().setBackground(context.getResources().getDrawable(R.drawable.button_shape_green));
            }
        }
        // The first button always gets the neutral button shape or colour, whatever the agent's
        // state, so a recycled row cannot keep a background left over from another agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.getActionButton().setBackground(context.getResources().getDrawable(R.drawable.button_shape));
        } else {
            holder.getActionButton().setBackgroundColor(context.getResources().getColor(R.color.buttonBackGround));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.getActionButton2().setBackground(context.getResources().getDrawable(R.drawable.button_shape_blue));
        } else {
            holder.getActionButton2().setBackgroundColor(context.getResources().getColor(R.color.blue));
        }
        // Despite the name, the cutoff is 24 hours before now. For example, a modified time 3
        // hours ago is after the cutoff and shows as a time of day, while one 2 days ago shows as
        // a date.
        Calendar anHourAgo = Calendar.getInstance();
        anHourAgo.add(Calendar.HOUR, -24);
        // Builds a subtext such as "Name\nFree on 14:05\n": the name on the first line, the busy
        // or free string with the formatted moment on the second, and a trailing line break.
        holder.getSubtext()
                .setText(
                        String.format("%s\n%s on %s\n",
                    agents.get(position).getName(),
                            (agents.get(position).getBusy() ? context.getString(R.string.busy): context.getString(R.string.free)),
                    (startTime.after(anHourAgo) ? (DateFormatter.INSTANCE.formatTime(context, startTime)) :
                            (DateFormatter.INSTANCE.formatDate(context, startTime)))));
        // Tapping anywhere on the card sends action code 0, the same code as the first action
        // button.
        holder.getCardView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AgentListFragment.AgentListListener listener =
                                AgentAdapter.
                                        getListener(AgentAdapter.this);
                        // Without a listener the tap is dropped silently.
                        if (listener != null) {
                            listener.
                                    onAgentChosen(0, agent);
                        }
                    }
                });
        holder.getActionButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AgentListFragment.AgentListListener listener =
                                AgentAdapter.
                                        getListener(AgentAdapter.this);
                        if (listener != null) {
                            listener.
                                    onAgentChosen(0, agent);
                        }
                    }
                });
        // The second button sends action code 1 with the bound agent.
        holder.getActionButton2()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AgentListFragment.AgentListListener listener =
                                AgentAdapter.
                                        getListener(AgentAdapter.this);
                        if (listener != null) {
                            listener.
                                    onAgentChosen(1, agent);
                        }
                    }
                });
        // The third button, the one coloured by busy state, sends action code 2.
        holder.getActionButton3()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AgentListFragment.AgentListListener listener =
                                AgentAdapter.
                                        getListener(AgentAdapter.this);
                        if (listener != null) {
                            listener.
                                    onAgentChosen(2, agent);
                        }
                    }
                });
    }

    /**
     * The view holder for a single piece of row, consisting of a large icon, a label
     * and an optional subtext.
     *
     * @property mView the agent view.
     */
    public final class AgentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The icon associated with the agent.
         */
        private final ImageView icon;
        /**
         * The label of the agent.
         */
        private final TextView label;
        /**
         * Some optional text.
         */
        private final TextView subtext;
        /**
         * Wrapper for the complete view.
         */
        private final CardView cardView;
        private final ImageButton actionButton;
        private final ImageButton actionButton2;
        private final ImageButton actionButton3;

        /**
         * Construct a new view holder from a view.
         */
        public AgentViewHolder(View mView) {
            // Must run first so the base holder keeps the row view as itemView before the child
            // lookups below.
            super(mView);
            // Child views are looked up once per holder, and each rebind reuses them. If an id is
            // missing from list_item, the field is null and binding fails later; if a view has a
            // different class, the cast fails here.
            cardView = (CardView) mView.findViewById(R.id.cv);
            icon = (ImageView) mView.findViewById(R.id.icon);
            label = (TextView) mView.findViewById(R.id.label);
            subtext = (TextView) mView.findViewById(R.id.subtext);
            actionButton = (ImageButton) mView.findViewById(R.id.actionButton);
            actionButton2 = (ImageButton) mView.findViewById(R.id.actionButton2);
            actionButton3 = (ImageButton) mView.findViewById(R.id.actionButton3);
        }

        public final ImageButton getActionButton() {
            return actionButton;
        }

        public final ImageButton getActionButton2() {
            return actionButton2;
        }

        public final ImageButton getActionButton3() {
            return actionButton3;
        }

        public final CardView getCardView() {
            return cardView;
        }

        public final TextView getSubtext() {
            return subtext;
        }

        public final TextView getLabel() {
            return label;
        }

        public final ImageView getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            // Adds the current subtext in quotes to the default description, so a holder's text
            // shows up when it is printed.
            return super.toString() + " '" + this.subtext.getText() + "'";
        }

    }

    /**
     * The list passed to the constructor; positions handed to onBindViewHolder index straight into
     * it.
     */
    private final List<Agent> agents;
    /**
     * Optional receiver of onAgentChosen calls; it is set once and never replaced.
     */
    private final AgentListFragment.AgentListListener listener;
    /**
     * Used to resolve colours, drawables and strings, and passed to DateFormatter.
     */
    private final Context context;

    /**
     * Static accessor the anonymous click listeners use to read the adapter's listener. It may
     * return null, so every caller checks before use.
     */
    public static final AgentListFragment.AgentListListener getListener(AgentAdapter adapter) {
        return adapter.listener;
    }
}
