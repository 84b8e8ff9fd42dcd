/*
 * Part of the local stand-in server (see LocalServer): the account server's endpoints.
 */
package localserver;

final class AccountService {
    private AccountService() {
    }

    static void register() {
    }
}
