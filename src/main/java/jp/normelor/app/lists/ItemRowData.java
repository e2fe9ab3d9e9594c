/*
 * Holds one row of the item list: a name, a seed that picks the icon and the sort order, an index
 * and a row id. Only the name and the index can change after construction.
 */
package jp.normelor.app.lists;

/**
 * アイテムリスト
 */
public class ItemRowData implements Comparable<ItemRowData> {
		private String itemName;
		private int itemSeed;
		private int itemIndex;
		private int rowId;

		public ItemRowData(String name, int seed, int index , int id) {
			this.itemName = name;
			this.itemSeed = seed;
			this.itemIndex = index;
			this.rowId = id;
		}

		/**
		 * 行ID取得(デバッグ用)
		 * @return
		 */
		public int getRowID(){
			return this.rowId;
		}

		/**
		 * アイテムの名前を返す
		 * @return
		 */
		public String getItemName(){
			return this.itemName;
		}

		/**
		 * アイテムのSEED値を返す
		 * @return
		 */
		public int getItemSeed(){
			return this.itemSeed;
		}

		/**
		 * アイテムのINDEX値を返す
		 * @return
		 */
		public int getItemIndex(){
			return this.itemIndex;
		}

		/**
		 * INDEX値を書き換える
		 * @param index
		 */
		public void setItemIndex(int index){
			this.itemIndex = index;
		}

		/**
		 * 名前値を書き換える
		 * @param name
		 */
		public void setItemName(String name){
			this.itemName = name;
		}

		/**
		 * Sorts by seed ascending; rows with equal seeds compare as 0, so their relative order is
		 * left to the sort used.
		 */
		@Override
		public int compareTo(ItemRowData item) {
			// SEED値の昇順
			return this.itemSeed - item.getItemSeed();
		}

	}
