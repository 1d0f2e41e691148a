/*
 * Mutable holder for a single boolean flag, which stays false until it is set.
 */
package app.fund.auto;

public class FundAutoFlags {
   public boolean enabled;

   public FundAutoFlags() {
   }
}
