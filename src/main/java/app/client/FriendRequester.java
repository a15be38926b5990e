package app.client;

/**
 * Marks the connection as the service for friend requests; it declares no calls.
 */
public interface FriendRequester {
}
