/**
 * Builds the requests sent to the chat server. A packet is its 4-char type, its total length in two
 * bytes (high byte first, the 6 header bytes included), then its fields; a field is its marker,
 * its value's length in two bytes and the value. Types and markers hold control chars, which no
 * text holds. The server answers with packets of the same framing (see ChatCommands.processMessage).
 */
public final class RequestBuilder {

    public static StringBuffer fieldMarker(char n, StringBuffer buffer) {
        return buffer.append('\036').append('\037').append(n).append('\035');
    }

    public static String packet(String type, String[] fields) {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i] == null ? "" : fields[i];
            fieldMarker((char) (i + 1), body).append((char) (value.length() / 256)).append((char) (value.length() % 256)).append(value);
        }
        int length = body.length() + 6;
        return type + (char) (length / 256) + (char) (length % 256) + body;
    }

    public static String register(String name, String password, String phone, String email, String referrer) {
        return packet("\002REG", new String[]{name, password, phone, email, referrer});
    }

    public static String login(String name) {
        return packet("\002LIN", new String[]{name});
    }

    public static String buildLogin(String name, String response, String hidden) {
        return packet("\002AUT", new String[]{name, response, hidden});
    }

    // code "-1" asks for an activation code
    public static String buildRegistration(String name, String password, String code, String phone) {
        return packet("\002ACT", new String[]{name, password, code, phone});
    }

    public static String buildContactsFetch(String x) {
        return packet("\002CTF", new String[]{x});
    }

    public static String buildRoomListRequest() {
        return packet("\002RML", new String[0]);
    }

    public static String buildStatsRequest() {
        return packet("\002STA", new String[0]);
    }

    public static String buildFeaturesRequest() {
        return packet("\002FEA", new String[0]);
    }

    public static String buildJoinRoom(String id) {
        return packet("\002JRM", new String[]{id});
    }

    public static String buildCreateRoom(String name) {
        return packet("\002CRM", new String[]{name});
    }

    public static String buildRoomSearch(String name) {
        return packet("\002SRM", new String[]{name});
    }

    public static String buildFavoriteRooms(String r1, String r2, String r3, String r4, String r5) {
        return packet("\002FAV", new String[]{r1, r2, r3, r4, r5});
    }

    public static String buildLeaveRoom(String id) {
        return packet("\002LRM", new String[]{id});
    }

    public static String buildLeaveConference(String id) {
        return packet("\002LGR", new String[]{id});
    }

    public static String buildRoomInfoRequest() {
        return packet("\002RIN", new String[0]);
    }

    public static String buildMessage(String text, String to) {
        return packet("\002PMS", new String[]{text, to});
    }

    public static String roomMessage(String room, String text) {
        return packet("\002TMS", new String[]{room, text});
    }

    public static String groupMessage(String group, String text) {
        return packet("\002GMS", new String[]{group, text});
    }

    public static String buildListRequest(String id, String type) {
        return packet("\002LST", new String[]{id, type});
    }

    public static String buildKick(String room, String user) {
        return packet("\002KCK", new String[]{room, user});
    }

    public static String buildBan(String room, String user) {
        return packet("\002BAN", new String[]{room, user});
    }

    // makes a group of the user and the peer of a private tab
    public static String buildRoomInvite(String user, String peer) {
        return packet("\002GIN", new String[]{user, peer});
    }

    public static String buildConferenceInvite(String group, String user) {
        return packet("\002CIN", new String[]{group, user});
    }

    // flag "1" asks user to add the sender, "0" accepts the request of user
    public static String buildContactRequest(String user, String message, String flag) {
        return packet("\002ADD", new String[]{user, message, flag});
    }

    // action "0" refuses or blocks, "1" refuses all, "2" unblocks
    public static String buildContactAction(String user, String action) {
        return packet("\002CAC", new String[]{user, action});
    }

    public static String buildDeleteContact(String user) {
        return packet("\002DEL", new String[]{user});
    }

    public static String buildStatusRequest() {
        return packet("\002BLK", new String[0]);
    }

    // the user's own status, 1 to 5
    public static String buildInviteRequest(String status) {
        return packet("\002STS", new String[]{status});
    }

    public static String buildMail(String to, String text) {
        return packet("\002MAL", new String[]{to, text});
    }

    public static String buildLogout() {
        return packet("\002OUT", new String[0]);
    }

    // type 1 offers a photo, 2 says it is uploaded, 3 offers a voice message, 4 says it is uploaded
    public static String fileMessage(String to, String type, String name) {
        return packet("\002FIL", new String[]{to, type, name});
    }

    public static String buildKeepAlive() {
        return packet("\002PNG", new String[0]);
    }
}
