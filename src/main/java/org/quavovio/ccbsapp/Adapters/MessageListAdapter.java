/*
 * Shows a chat as a list in which the current user's messages use the sent layout, and everyone
 * else's use the received layout with a name and profile picture. For each position,
 * getItemViewType compares the message's email with the email stored in shared preferences.
 * RecyclerView then creates a holder of the matching kind, and onBindViewHolder dispatches on that
 * same view type to the holder's bind. Both holders share horaString to turn the message's
 * creation time into hours and minutes.
 */
package org.quavovio.ccbsapp.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.quavovio.ccbsapp.ModelosDeClase.Message;
import org.quavovio.ccbsapp.R;

public class MessageListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<Message> mMessageList;

    /**
     * View type codes returned by getItemViewType and checked in both onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    /**
     * Filled from shared preferences on every getItemViewType call; only gmail takes part in
     * choosing the layout.
     */
    String displayname;
    String foto, gmail,userid;


    public MessageListAdapter(Context context, ArrayList<Message> messageList) {
        mContext = context;
        mMessageList = messageList;
    }

    @Override
    public int getItemViewType(int position) {

        Message message = mMessageList.get(position);

        // All three reads use the "org.quavovio.org" preferences file and fall back to "NoUser"
        // when a key is missing.
        displayname= mContext.getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE) .getString("username","NoUser");
        foto=mContext.getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE) .getString("fotourl","NoUser");
        gmail= mContext.getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE) .getString("emaildisplay","NoUser");

        // Example: with "emaildisplay" stored as the user's own address, a message whose email
        // equals it gets type 1 and the sent layout, while any other address gives type 2 and the
        // received layout.
        if (message.getEmail().equals(gmail)) {
            // If the current user is the sender of the message
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            // If some other user sent the message
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int ViewType) {
        View view;
        if (ViewType == VIEW_TYPE_MESSAGE_SENT) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters; RecyclerView attaches the row itself.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_message_sent, viewGroup, false);
            return new SentMessageHolder(view);
        } else if (ViewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_message_received, viewGroup, false);
            return new ReceivedMessageHolder(view);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        Message message = mMessageList.get(position);

        // Switching on the holder's own view type keeps the cast consistent with the holder that
        // onCreateViewHolder built.
        switch (viewHolder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) viewHolder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) viewHolder).bind(message);
                break;
        }


    }


    @Override
    public int getItemCount() {

        return mMessageList.size();
    }

    /**
     * Twenty-four-hour "HH", so 14:05 and 02:05 differ. A new formatter is built per call.
     */
    private String horaString(Long time) {
        // Formats in the device's default time zone, and format accepts the Long as milliseconds
        // since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("es", "ES"));
        return sdf.format(time);
    }


    public class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;

        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        void bind(Message message) {
            messageText.setText(message.getMessage());


            timeText.setText(horaString(message.getCreatedAt()));
        }
    }

    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;
        ImageView profileImage;

        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
            nameText = itemView.findViewById(R.id.text_message_name);
            profileImage = itemView.findViewById(R.id.image_message_profile);
        }

        void bind(Message message) {
            messageText.setText(message.getMessage());

            // Format the stored timestamp into a readable String using method.
            timeText.setText(horaString(message.getCreatedAt()));
            nameText.setText(message.getUserName());

            // Glide loads the sender's photo URL into the avatar asynchronously, tied to mContext.
            Glide.with(mContext).load(message.getFotourl()).into(profileImage);

        }
    }
}
