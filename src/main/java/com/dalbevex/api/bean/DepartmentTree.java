/*
 * Models a department hierarchy in which each node has an id, a parent id pId, a name and a list
 * of ChildEntity children that nest in the same way. The ChildEntity methods walk this tree depth
 * first, visiting nodes in list order. DeleteDepartment removes the first matching descendant,
 * insertJuniorNode attaches a node under the first node whose id equals the new node's pId, and
 * deleteChildNode looks only at direct children. A child list may stay null until addChildNode
 * creates it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentTree {

	private String id;
	private String pId;
	private String name;
	private List<ChildEntity> child;

	public void setId(String id) {
		this.id = id;
	}

	public void setPId(String pId) {
		this.pId = pId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChild(List<ChildEntity> child) {
		this.child = child;
	}

	public String getId() {
		return id;
	}

	public String getPId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public List<ChildEntity> getChild() {
		return child;
	}

	public static class ChildEntity implements Serializable {
		private static final long serialVersionUID = 8630694350852717235L;
		private String id;
		private String pId;
		private String name;
		private List<ChildEntity> child;

		public void setId(String id) {
			this.id = id;
		}

		public void setPId(String pId) {
			this.pId = pId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setChild(List<ChildEntity> child) {
			this.child = child;
		}

		public String getId() {
			return id;
		}

		public String getPId() {
			return pId;
		}

		public String getName() {
			return name;
		}

		public List<ChildEntity> getChild() {
			return child;
		}

		/**
		 * A node counts as a leaf when its list is null as well as when it is empty.
		 */
		public boolean isLeaf() {
			return child == null || child.isEmpty();
		}

		/**
		 * Needs a non-null child list. It matches by suffix: with the argument "12", children
		 * "A12" and "12" both match, and only the first one in list order is removed. The break
		 * stops the loop before it reads past the end of the shortened list.
		 */
		public void deleteChildNode(String id) {
			List<ChildEntity> list = getChild();
			int childNum = list.size();
			for (int i = 0; i < childNum; i++) {
				ChildEntity temp = list.get(i);
				if (temp.getId().endsWith(id)) {
					list.remove(i);
					break;
				}
			}
		}

		/**
		 * Checks this node's direct children, and descends into each child before moving on to its
		 * next sibling. It never tests this node's own id, so a node is removed by calling this on
		 * an ancestor. Example: children [A with [B], C] and target B; A is not B, so the call
		 * recurses into A, which removes B and returns true, and C is never examined.
		 */
		public boolean DeleteDepartment(String id) {
			boolean insertFlag = true;
			List<ChildEntity> list = getChild();
			if (list == null || list.size() == 0) {
				return false;
			}
			int childNum = list.size();

			for (int i = 0; i < childNum; i++) {
				ChildEntity temp = list.get(i);
				if (temp.getId().equals(id)) {
					// Removing and then returning at once keeps the loop from using an index that
					// is now out of date.
					child.remove(i);
					return insertFlag;
				} else {
					insertFlag = temp.DeleteDepartment(id);
					System.out.println("insertFlag=" + insertFlag + ";childNumber="
							+ childNum);
					if (insertFlag) {
						return insertFlag;
					}
				}

			}
			return false;
		}

		/**
		 * Returns true after attaching temp under the first node in depth-first order whose id
		 * equals temp's pId; with duplicate ids, only that first match gets the node. Returns
		 * false when no node in this subtree matches. This node's id must be non-null.
		 */
		public boolean insertJuniorNode(ChildEntity temp) {
			boolean insertFlag = true;
			String ParentId = temp.getPId();
			System.out.println("id=" + id + ";ParentId=" + ParentId);
			if (id.equals(ParentId)) {
				System.out.println("id=" + id + ";ParentId=" + ParentId);
				addChildNode(temp);
			} else {
				List<ChildEntity> list = getChild();
				if (list == null || list.size() == 0) {
					return false;
				} else {
					int childNum = list.size();
					for (int i = 0; i < childNum; i++) {
						ChildEntity temp2 = list.get(i);
						insertFlag = temp2.insertJuniorNode(temp);
						System.out.println("insertFlag=" + insertFlag
								+ ";childNumber=" + childNum);
						if (insertFlag) {
							return insertFlag;
						}
					}
				}
				return false;
			}
			return insertFlag;
		}

		public void addChildNode(ChildEntity temp) {
			// Creating the list first lets a leaf whose child is null accept its first child.
			initChildList();
			child.add(temp);
		}

		public void initChildList() {
			if (child == null)
				child = new ArrayList<DepartmentTree.ChildEntity>();
		}
	}

}
