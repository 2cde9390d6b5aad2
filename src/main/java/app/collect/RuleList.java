/*
 * A list of RegionSource items with a clone and a fixed snapshot. The snapshot copies the current
 * items into its own list and offers four views, each mapping one getter over the items and
 * dropping nulls. Items added to the RuleList later do not appear in an existing snapshot.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.BaseList;
import core.RegionValue;

public final class RuleList extends BaseList<RegionSource> {

   @Override
   public BaseList<RegionSource> clone() {
      BaseList<RegionSource> copy = create();
      copy.addAll(this.getItems());
      return copy;
   }

   public static RuleList create() {
      return new RuleList();
   }

   public RuleList(RegionSource... sources) {
      this.addAll(Arrays.asList(sources));
   }

   public Snapshot snapshot() {
      return new Snapshot(this.getItems());
   }

   public static final class Snapshot {
      private final List<RegionSource> items = new ArrayList<>();

      /**
       * Copies into a separate ArrayList so the snapshot keeps the items it was given.
       */
      Snapshot(List<RegionSource> sources) {
         for (RegionSource source : sources) {
            this.items.add(source);
         }
      }

      /**
       * Skips items whose bounds are null, so three sources with one null give two values and
       * indexes need not match item positions.
       */
      public List<RegionValue> boundingBoxes() {
         ArrayList<RegionValue> values = new ArrayList<>();

         for (RegionSource source : this.items) {
            RegionValue value = source.getBounds();
            if (value != null) {
               values.add(value);
            }
         }

         return values;
      }

      public List<RegionValue> cornerPoints() {
         ArrayList<RegionValue> values = new ArrayList<>();

         for (RegionSource source : this.items) {
            RegionValue value = source.getCorners();
            if (value != null) {
               values.add(value);
            }
         }

         return values;
      }

      /**
       * Uses getSize for each item, dropping nulls.
       */
      public List<RegionValue> formats() {
         ArrayList<RegionValue> values = new ArrayList<>();

         for (RegionSource source : this.items) {
            RegionValue value = source.getSize();
            if (value != null) {
               values.add(value);
            }
         }

         return values;
      }

      /**
       * Uses getLabel for each item, dropping nulls.
       */
      public List<RegionValue> displayValues() {
         ArrayList<RegionValue> values = new ArrayList<>();

         for (RegionSource source : this.items) {
            RegionValue value = source.getLabel();
            if (value != null) {
               values.add(value);
            }
         }

         return values;
      }
   }
}
