/*
 * Groups one order's data into four parts: the order record, the product, the user and the
 * delivery address. Each part is a static nested class with private fields and plain getters and
 * setters. Nothing is computed or checked; each setter stores its argument as given and each
 * getter returns that same reference or value. The outer holder has no constructor, so all four
 * parts stay null until set, and callers must null-check before chaining, as in
 * getOrder().getStatus(). Int fields start at 0, boolean fields at false, and times are kept as
 * unparsed strings.
 */
package com.dalbevex.broker.bean;

/**
 * Equality is inherited from Object, so two holders with equal contents still compare unequal;
 * compare the nested fields when matching orders.
 */
public class OrderInfo {

	/**
	 * Field names start with an upper-case letter, so anything that maps this class by field name
	 * expects keys like Address, while accessor-based mapping sees the property names derived from
	 * getAddress and setAddress.
	 */
	private AddressEntity Address;
	private OrderEntity Order;
	private ProductEntity Product;
	private UserEntity User;
	public void setOrder(OrderEntity order) {
		Order = order;
	}
	public void setProduct(ProductEntity product) {
		Product = product;
	}
	public void setUser(UserEntity user) {
		User = user;
	}
	public void setAddress(AddressEntity address) {
		Address = address;
	}
	public OrderEntity getOrder() {
		return Order;
	}
	public ProductEntity getProduct() {
		return Product;
	}
	public UserEntity getUser() {
		return User;
	}
	public AddressEntity getAddress() {
		return Address;
	}
	/**
	 * Holds a Name, three separate phone strings Tel1 to Tel3 and a CardNum, all plain strings
	 * with no format check, and any of them may be null.
	 */
	public static class UserEntity {

		private String Name;
		private String Tel1;
		private String Tel2;
		private String Tel3;
		private String CardNum;
		public void setName(String name) {
			Name = name;
		}
		public void setTel1(String tel1) {
			Tel1 = tel1;
		}
		public void setTel2(String tel2) {
			Tel2 = tel2;
		}
		public void setTel3(String tel3) {
			Tel3 = tel3;
		}
		public void setCardNum(String cardNum) {
			CardNum = cardNum;
		}
		public String getName() {
			return Name;
		}
		public String getTel1() {
			return Tel1;
		}
		public String getTel2() {
			return Tel2;
		}
		public String getTel3() {
			return Tel3;
		}
		public String getCardNum() {
			return CardNum;
		}

	}

	/**
	 * Address record with identity, owner and audit fields; being static, it can be built without
	 * an enclosing OrderInfo and attached later through setAddress.
	 */
	public static class AddressEntity {

		private String Id;
		private String UserId;
		private String CompanyId;
		private String Name;
		private String Address;
		private String Telephone;
		private String Mobile;
		private String Email;
		private String Title;
		/**
		 * Boolean fields start false, so a freshly built address reads as not default and not
		 * deleted until setIsDefault or setIsDelete is called.
		 */
		private boolean IsDefault;
		private boolean IsDelete;
		/**
		 * Create and update times are stored as the raw strings received; nothing here parses or
		 * orders them, so comparing them needs parsing first.
		 */
		private String CreateTime;
		private String UpdateTime;
		private String CreateUserId;
		private String UpdateUserId;
		/**
		 * These two int fields keep their names as written, including the leading underscores, and
		 * default to 0 when never set.
		 */
		private int t_RankIndex;
		private int __hibernate_sort_row;
		public void setId(String id) {
			Id = id;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public void setCompanyId(String companyId) {
			CompanyId = companyId;
		}
		public void setName(String name) {
			Name = name;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public void setTelephone(String telephone) {
			Telephone = telephone;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public void setEmail(String email) {
			Email = email;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public void setIsDefault(boolean isDefault) {
			IsDefault = isDefault;
		}
		public void setIsDelete(boolean isDelete) {
			IsDelete = isDelete;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public void setCreateUserId(String createUserId) {
			CreateUserId = createUserId;
		}
		public void setUpdateUserId(String updateUserId) {
			UpdateUserId = updateUserId;
		}
		public void setT_RankIndex(int t_RankIndex) {
			this.t_RankIndex = t_RankIndex;
		}
		public void set__hibernate_sort_row(int __hibernate_sort_row) {
			this.__hibernate_sort_row = __hibernate_sort_row;
		}
		public String getId() {
			return Id;
		}
		public String getUserId() {
			return UserId;
		}
		public String getCompanyId() {
			return CompanyId;
		}
		public String getName() {
			return Name;
		}
		public String getAddress() {
			return Address;
		}
		public String getTelephone() {
			return Telephone;
		}
		public String getMobile() {
			return Mobile;
		}
		public String getEmail() {
			return Email;
		}
		public String getTitle() {
			return Title;
		}
		/**
		 * The getter is named isIsDefault to pair with setIsDefault; under JavaBeans naming both
		 * yield a property called isDefault, which matters to tools that introspect accessors.
		 */
		public boolean isIsDefault() {
			return IsDefault;
		}
		public boolean isIsDelete() {
			return IsDelete;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public String getCreateUserId() {
			return CreateUserId;
		}
		public String getUpdateUserId() {
			return UpdateUserId;
		}
		public int getT_RankIndex() {
			return t_RankIndex;
		}
		public int get__hibernate_sort_row() {
			return __hibernate_sort_row;
		}


	}

	/**
	 * Product record with Title, IntegralType and its IntegralTypeText, IntegralValue,
	 * Description, InventoryNum, a single PhotoFile string, plus the same audit and ranking fields
	 * as the address.
	 */
	public static class ProductEntity {

		private String Id;
		private String Title;
		private String IntegralType;
		/**
		 * IntegralValue and InventoryNum are plain ints with no bounds check, so negative values
		 * are stored as given and unset ones read as 0.
		 */
		private int IntegralValue;
		private String Description;
		private boolean IsPutaway;
		private int InventoryNum;
		/**
		 * PrdType holds a numeric code and PrdTypeText a separately set label; nothing links the
		 * two, so updating one leaves the other stale unless both are set.
		 */
		private int PrdType;
		private String CreateUserId;
		private String UpdateUserId;
		private boolean IsDelete;
		private String IntegralTypeText;
		private String PrdTypeText;
		private String PhotoFile;
		private String CreateTime;
		private String UpdateTime;
		private int t_RankIndex;
		private int __hibernate_sort_row;
		public void setId(String id) {
			Id = id;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public void setIntegralType(String integralType) {
			IntegralType = integralType;
		}
		public void setIntegralValue(int integralValue) {
			IntegralValue = integralValue;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public void setIsPutaway(boolean isPutaway) {
			IsPutaway = isPutaway;
		}
		public void setInventoryNum(int inventoryNum) {
			InventoryNum = inventoryNum;
		}
		public void setPrdType(int prdType) {
			PrdType = prdType;
		}
		public void setCreateUserId(String createUserId) {
			CreateUserId = createUserId;
		}
		public void setUpdateUserId(String updateUserId) {
			UpdateUserId = updateUserId;
		}
		public void setIsDelete(boolean isDelete) {
			IsDelete = isDelete;
		}
		public void setIntegralTypeText(String integralTypeText) {
			IntegralTypeText = integralTypeText;
		}
		public void setPrdTypeText(String prdTypeText) {
			PrdTypeText = prdTypeText;
		}
		public void setPhotoFile(String photoFile) {
			PhotoFile = photoFile;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public void setT_RankIndex(int t_RankIndex) {
			this.t_RankIndex = t_RankIndex;
		}
		public void set__hibernate_sort_row(int __hibernate_sort_row) {
			this.__hibernate_sort_row = __hibernate_sort_row;
		}
		public String getId() {
			return Id;
		}
		public String getTitle() {
			return Title;
		}
		public String getIntegralType() {
			return IntegralType;
		}
		public int getIntegralValue() {
			return IntegralValue;
		}
		public String getDescription() {
			return Description;
		}
		public boolean isIsPutaway() {
			return IsPutaway;
		}
		public int getInventoryNum() {
			return InventoryNum;
		}
		public int getPrdType() {
			return PrdType;
		}
		public String getCreateUserId() {
			return CreateUserId;
		}
		public String getUpdateUserId() {
			return UpdateUserId;
		}
		public boolean isIsDelete() {
			return IsDelete;
		}
		public String getIntegralTypeText() {
			return IntegralTypeText;
		}
		public String getPrdTypeText() {
			return PrdTypeText;
		}
		public String getPhotoFile() {
			return PhotoFile;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public int getT_RankIndex() {
			return t_RankIndex;
		}
		public int get__hibernate_sort_row() {
			return __hibernate_sort_row;
		}


	}

	/**
	 * Order record carrying its own Id, IndentId, the ordering user and address ids, a status code
	 * and label, tracking number, cancellation details, DelayTimes, address name and text, and
	 * audit fields.
	 */
	public static class OrderEntity {

		/**
		 * Id is this order's own key, while IndentId, OrderUserId and AddressId are separate
		 * strings; nothing checks that AddressId matches the Id of any AddressEntity set on the
		 * same holder.
		 */
		private String Id;
		private String IndentId;
		private String OrderUserId;
		private String AddressId;
		/**
		 * Status is an int code while StatusText is an independent string; set both together, as
		 * neither setter updates the other.
		 */
		private int Status;
		private String TrackingNumber;
		private String IntegralType;
		/**
		 * TotalIntegralValue is stored as given, not computed from any product's IntegralValue, so
		 * the total stays whatever the caller set.
		 */
		private int TotalIntegralValue;
		private String CancelRemark;
		private String CancelUserId;
		private String CancelTime;
		/**
		 * DelayTimes defaults to 0 and accepts any int, including negatives.
		 */
		private int DelayTimes;
		private String AutoCompleteTime;
		private String CreateUserId;
		private String UpdateUserId;
		private String StatusText;
		private String IntegralTypeText;
		private String AddressName;
		private String Address;
		private String DeliveryTime;
		/**
		 * IntegralOrderProductRelation is kept as one opaque string; any structure inside it must
		 * be parsed by the reader.
		 */
		private String IntegralOrderProductRelation;
		private boolean IsDelete;
		private String CreateTime;
		private String UpdateTime;
		private int t_RankIndex;
		private int __hibernate_sort_row;
		public void setId(String id) {
			Id = id;
		}
		public void setIndentId(String indentId) {
			IndentId = indentId;
		}
		public void setOrderUserId(String orderUserId) {
			OrderUserId = orderUserId;
		}
		public void setAddressId(String addressId) {
			AddressId = addressId;
		}
		public void setStatus(int status) {
			Status = status;
		}
		public void setTrackingNumber(String trackingNumber) {
			TrackingNumber = trackingNumber;
		}
		public void setIntegralType(String integralType) {
			IntegralType = integralType;
		}
		public void setTotalIntegralValue(int totalIntegralValue) {
			TotalIntegralValue = totalIntegralValue;
		}
		public void setCancelRemark(String cancelRemark) {
			CancelRemark = cancelRemark;
		}
		public void setCancelUserId(String cancelUserId) {
			CancelUserId = cancelUserId;
		}
		public void setCancelTime(String cancelTime) {
			CancelTime = cancelTime;
		}
		public void setDelayTimes(int delayTimes) {
			DelayTimes = delayTimes;
		}
		public void setAutoCompleteTime(String autoCompleteTime) {
			AutoCompleteTime = autoCompleteTime;
		}
		public void setCreateUserId(String createUserId) {
			CreateUserId = createUserId;
		}
		public void setUpdateUserId(String updateUserId) {
			UpdateUserId = updateUserId;
		}
		public void setStatusText(String statusText) {
			StatusText = statusText;
		}
		public void setIntegralTypeText(String integralTypeText) {
			IntegralTypeText = integralTypeText;
		}
		public void setAddressName(String addressName) {
			AddressName = addressName;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public void setDeliveryTime(String deliveryTime) {
			DeliveryTime = deliveryTime;
		}
		public void setIntegralOrderProductRelation(
				String integralOrderProductRelation) {
			IntegralOrderProductRelation = integralOrderProductRelation;
		}
		public void setIsDelete(boolean isDelete) {
			IsDelete = isDelete;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public void setT_RankIndex(int t_RankIndex) {
			this.t_RankIndex = t_RankIndex;
		}
		public void set__hibernate_sort_row(int __hibernate_sort_row) {
			this.__hibernate_sort_row = __hibernate_sort_row;
		}
		public String getId() {
			return Id;
		}
		public String getIndentId() {
			return IndentId;
		}
		public String getOrderUserId() {
			return OrderUserId;
		}
		public String getAddressId() {
			return AddressId;
		}
		public int getStatus() {
			return Status;
		}
		public String getTrackingNumber() {
			return TrackingNumber;
		}
		public String getIntegralType() {
			return IntegralType;
		}
		public int getTotalIntegralValue() {
			return TotalIntegralValue;
		}
		public String getCancelRemark() {
			return CancelRemark;
		}
		public String getCancelUserId() {
			return CancelUserId;
		}
		public String getCancelTime() {
			return CancelTime;
		}
		public int getDelayTimes() {
			return DelayTimes;
		}
		public String getAutoCompleteTime() {
			return AutoCompleteTime;
		}
		public String getCreateUserId() {
			return CreateUserId;
		}
		public String getUpdateUserId() {
			return UpdateUserId;
		}
		public String getStatusText() {
			return StatusText;
		}
		public String getIntegralTypeText() {
			return IntegralTypeText;
		}
		/**
		 * These three getters are declared to return Object although their fields are Strings, so
		 * callers needing String methods must cast the result, while the setters still take
		 * String.
		 */
		public Object getAddressName() {
			return AddressName;
		}
		public Object getAddress() {
			return Address;
		}
		public Object getDeliveryTime() {
			return DeliveryTime;
		}
		public String getIntegralOrderProductRelation() {
			return IntegralOrderProductRelation;
		}
		public boolean isIsDelete() {
			return IsDelete;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public int getT_RankIndex() {
			return t_RankIndex;
		}
		public int get__hibernate_sort_row() {
			return __hibernate_sort_row;
		}


	}

}
